/*
 * Lets a user confirm or edit their nickname and avatar and, inside a group, the phone and
 * birthday privacy switches, before the screen closes. A group id of 0 selects standalone mode,
 * where changes go out as personal profile updates through file transfer requests; otherwise they
 * go out as group setting requests. onGroupInfoLoaded copies the loaded member's values into
 * nickname and originalAvatar only once. On confirm, nickname and avatar requests are counted in
 * two shared counters. The response handlers decrement those counters to decide when to hide the
 * loading dialog and when to close.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.FileTransferRequest;
import com.obdarex.core.process.event.UserInfoUpdateResponse;
import com.obdarex.core.process.event.ProcessRequest;
import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.GroupSettingItem;
import com.obdarex.core.process.httpentity.UserProfileEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.JyCustomLimitEditText;

import java.util.ArrayList;

public class GroupUserInfoConfirmActivity extends QinJianBaseActivity implements View.OnClickListener {
	private long groupId;
	/**
	 * True when no group id was given; it chooses profile requests over group setting requests and
	 * hides the privacy switches.
	 */
	private boolean isStandalone;
	TextView groupNameView;
	ImageView avatarView;
	TextView usernameView;
	ImageView editIconView;

	JyCustomLimitEditText nameEdit;

	/**
	 * Name from the first data load; null until onGroupInfoLoaded fills it, and while it is null
	 * no nickname request is sent.
	 */
	String nickname;
	/**
	 * sendSettingRequests sends a request only for a switch whose current state differs from these
	 * starting values.
	 */
	boolean initialPhoneChecked;
	boolean initialBirthdayChecked;
	CheckBoxView phoneCheckBox;
	CheckBoxView birthdayCheckBox;

	TextView joinTimeView;
	TextView birthdayView;
	TextView phoneView;
	/**
	 * Avatar currently chosen: it starts equal to originalAvatar and is replaced by the last photo
	 * returned from the picker.
	 */
	String avatarPath;
	/**
	 * Avatar as first loaded; it is set once, and submitAvatar sends nothing while it is null.
	 */
	String originalAvatar;

	long userId;
	private Contact groupMember;
	private int remainingSuccesses;// requests not yet confirmed as successful
	private int pendingTasks;// requests still waiting for a response

	/**
	 * Registered with the group cache in group mode and removed in onDestroy.
	 */
	private EmptyDataListener dataListener = new GroupUserInfoConfirmCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get group id and user id
		groupId = getIntent().getLongExtra("key_gid", 0);
		userId = getIntent().getLongExtra("key_uid", 0);
		// Both extras default to 0 when absent, and a zero group id is the only thing that selects
		// standalone mode.
		if (groupId == 0) {
			isStandalone = true;
		}
		// The content must be set before init looks up views, and init must run before loadData so
		// that loaded data has views to fill.
		setContentView(R.layout.activity_groupuserinfoconfirm);
		init();
		loadData();
	}

	// Load the member's current info
	private void loadData() {
		// Standalone mode requests the single user's record instead of relying on group data.
		if (isStandalone) {
			ContactSyncManager.requestUser(userId);
		} else {
			GroupDataCache.getInstance(groupId).addListener(dataListener, true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GroupDataCache.getInstance(groupId).removeListener(dataListener);
	}

	@SuppressLint("CutPasteId")
	private void init() {
		avatarView = (ImageView) findViewById(R.id.userinfoconfirm_touxiang);
		avatarView.setOnClickListener(this);
		findViewById(R.id.userinfoconfirm_close).setOnClickListener(this);
		findViewById(R.id.userinfoconfirm_camera).setOnClickListener(this);
		findViewById(R.id.userinfoconfirm_confirm).setOnClickListener(this);
		// Privacy switches apply only to a group, so standalone mode hides them while keeping
		// their space (INVISIBLE rather than GONE).
		if (isStandalone) {
			// 隐私按钮隐藏
			findViewById(R.id.userinfoconfirm_yinsilayout).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.userinfoconfirm_yinsilayout).setVisibility(View.VISIBLE);
		}
		groupNameView = (TextView) findViewById(R.id.userinfoconfirm_groupname);
		groupNameView.setVisibility(View.INVISIBLE);

		usernameView = (TextView) findViewById(R.id.userinfoconfirm_username);
		usernameView.setOnClickListener(this);
		editIconView = (ImageView) findViewById(R.id.userinfoconfirm_xie);
		editIconView.setOnClickListener(this);

		birthdayCheckBox = (CheckBoxView) findViewById(R.id.userinfosetting_birthdaycheck);
		phoneCheckBox = (CheckBoxView) findViewById(R.id.userinfosetting_phonecheck);

		phoneView = (TextView) findViewById(R.id.userinfosetting_phone);
		birthdayView = (TextView) findViewById(R.id.userinfosetting_birthday);

		joinTimeView = (TextView) findViewById(R.id.userinfoconfirm_jointime);
		joinTimeView.setVisibility(View.INVISIBLE);
		nameEdit = (JyCustomLimitEditText) findViewById(R.id.userinfoconfirm_username_edit);
		// Nicknames are capped at 12 characters, and key presses in the editor go to a listener
		// that receives this activity.
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameEdit.setOnKeyListener(new GroupUserInfoConfirmKeyListener(this));
		nameEdit.setMaxLength(12);
		nameEdit.setLimitEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the PictureActivity launch in onClick; cancelled results and
		// other codes are ignored.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			ArrayList<JyPhoto> mUploadList = data
					.getParcelableArrayListExtra("key_avatarpath");
			if (mUploadList == null || mUploadList.isEmpty()) {
				return;
			}
			LoadParam loadParam = new LoadParam();
			// Only the last picked photo is used, so with three photos returned, index 2 becomes
			// the avatar. Its large picture path is also the value compared with originalAvatar on
			// confirm.
			JyPhoto jyPhoto = mUploadList.get(mUploadList.size() - 1);
			avatarPath = jyPhoto.getLargePicture();
			ImageLoaderHelper.displayImage(
					avatarPath, avatarView, loadParam);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.userinfoconfirm_close:
				finish();
				break;
			case R.id.userinfoconfirm_touxiang:
			case R.id.userinfoconfirm_camera: {
				// The square thumb size array supplies the last three arguments, and the first
				// number, 2, is the request code checked in onActivityResult.
				int[] size = BitmapDecoder.getSquareThumbSize();
				PictureActivity.launch(this, 2, 1,
						1, size[0], size[1], size[2]);
			}
			break;
			case R.id.userinfoconfirm_username:
			case R.id.userinfoconfirm_xie:
				// Switches from the label to the editor, seeded with the loaded nickname. The
				// cursor is moved to the end only when a nickname exists, since length() would
				// throw on null.
				nameEdit.setText(nickname);
				nameEdit.setVisibility(View.VISIBLE);
				if (nickname != null) {
					nameEdit.setSelection(nickname.length());
					nameEdit.requestFocus();
				}
				AppUtils.toggleKeyboard();
				editIconView.setVisibility(View.GONE);
				usernameView.setVisibility(View.GONE);
				break;
			case R.id.userinfoconfirm_confirm:
				submitChanges();
				break;
		}
	}

	private void submitChanges() {
		// Counters are reset on every confirm so that leftovers from an earlier attempt cannot
		// change when this one closes.
		pendingTasks = 0;
		remainingSuccesses = 0;
		// Report personal privacy settings
		sendSettingRequests();
		boolean submitNicknameStatus = submitNickname();
		boolean hasAvatarUpdated = submitAvatar();
		// Worked case: changing both the nickname and the avatar in a group gives pendingTasks = 2
		// and remainingSuccesses = 2. If the nickname reply fails and the avatar reply succeeds,
		// pendingTasks reaches 0 and the dialog hides, but remainingSuccesses stays at 1, so the
		// screen stays open.
		if (submitNicknameStatus) {
			pendingTasks++;
			remainingSuccesses++;
		}
		if (hasAvatarUpdated) {
			pendingTasks++;
			remainingSuccesses++;
		}
		// With nothing counted there is no reply to wait for, so the screen closes at once.
		if (pendingTasks > 0) {
			showLoading();
		} else {// If there is no item modified, close directly
			finish();
		}
	}

	private void sendSettingRequests() {
		// Type 10 carries the phone visibility as 1 or 0, and type 9 below does the same for the
		// birthday.
		if (initialPhoneChecked != phoneCheckBox.isChecked()) {
			ProcessRequest request = new ProcessRequest();
			GroupSettingItem item = new GroupSettingItem();
			item.setGroupId(groupId);
			item.setType(10);
			item.setPublicMobile(phoneCheckBox.isChecked() ? 1 : 0);
			request.setSettingItem(item);
			ProcessManager.getInstance().dispatchRequest(request);
		}
		if (initialBirthdayChecked != birthdayCheckBox.isChecked()) {
			ProcessRequest request = new ProcessRequest();
			GroupSettingItem item = new GroupSettingItem();
			item.setGroupId(groupId);
			item.setType(9);
			item.setPublicBirthday(birthdayCheckBox.isChecked() ? 1 : 0);
			request.setSettingItem(item);

			ProcessManager.getInstance().dispatchRequest(request);
		}
	}

	@Override
	protected void initData() {
		// Adds the response type codes this screen handles to the inherited processTypes list.
		processTypes.add(4105);
		processTypes.add(8193);
		processTypes.add(8201);
	}

	private boolean submitAvatar() {
		boolean hasSubmitted = false;
		// Nothing is sent until the avatar has been loaded once. Standalone mode always sends when
		// both values exist, while group mode sends only when the path changed, compared by string
		// equality.
		if (avatarPath != null && originalAvatar != null) {
			if (isStandalone) {
				hasSubmitted = true;
				updateSelfAvatar();
			} else {
				if (!avatarPath.equals(originalAvatar)) {
					hasSubmitted = true;
					sendAvatarUpdate();
				}
			}
		}
		return hasSubmitted;
	}

	private void sendAvatarUpdate() {
		ProcessRequest request = new ProcessRequest();
		GroupSettingItem item = new GroupSettingItem();
		item.setGroupId(groupId);
		// Type 13 is the code onGroupUpdateResult matches to count this reply; the same path is
		// given as both the remote and the local avatar.
		item.setType(13);
		item.setUserAvatar(avatarPath);
		item.setUserAvatarLocal(avatarPath);
		item.setUserAvatarType(1);
		request.setSettingItem(item);
		ProcessManager.getInstance().dispatchRequest(request);
	}

	private void updateSelfAvatar() {
		FileTransferRequest request = new FileTransferRequest();
		UserProfileEntity profile = new UserProfileEntity();
		profile.setUid(LoginUserManager.getInstance().getUid());
		profile.setWorldAvatar(avatarPath);
		request.setFileInfo(profile);
		// File type 22 reappears as the update flag onSelfUpdateResult uses to recognise the
		// avatar reply.
		request.setFileType(22);
		ProcessManager.getInstance().dispatchRequest(request);
	}

	private boolean submitNickname() {
		String newName = nameEdit.getText().toString();
		// A blank or all-space entry is replaced by the hint, which onGroupInfoLoaded sets to the
		// member's name; for example, an edit of three spaces submits that name instead.
		if (TextUtils.isEmpty(newName.trim())) {
			// If the nickname is left blank, fall back to the hint
			newName = nameEdit.getHint().toString();
		}

		boolean hasSubmitted = false;
		// In group mode a request goes out only if the final text differs from the loaded
		// nickname; standalone mode sends whenever a nickname was loaded.
		if (nickname != null) {
			if (isStandalone) {
				hasSubmitted = true;
				updateSelfNickname(newName);
			} else {
				if (!nickname.equals(newName)) {
					hasSubmitted = true;
					sendNicknameUpdate(newName);
				}
			}
		}
		return hasSubmitted;
	}

	private void sendNicknameUpdate(String newName) {
		ProcessRequest request = new ProcessRequest();
		GroupSettingItem item = new GroupSettingItem();
		item.setGroupId(groupId);
		// Type 4 is the code onGroupUpdateResult matches for the nickname reply.
		item.setType(4);
		item.setNickname(newName);
		request.setSettingItem(item);
		ProcessManager.getInstance().dispatchRequest(request);
	}

	private void updateSelfNickname(String newName) {
		FileTransferRequest request = new FileTransferRequest();
		UserProfileEntity profile = new UserProfileEntity();
		profile.setUid(LoginUserManager.getInstance().getUid());
		profile.setWorldName(newName);
		request.setFileInfo(profile);
		// File type 20 matches the nickname flag in onSelfUpdateResult.
		request.setFileType(20);
		ProcessManager.getInstance().dispatchRequest(request);
	}

	@Override
	public void onProcessEvent(final ResponseEntity resp) {
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise, so response handling that touches views stays on the main thread.
		runOnUiThread(new GroupUserInfoConfirmEventTask(this, resp));
	}

	// Handle changes to personal information
	void onSelfUpdateResult(ResponseEntity resp) {
		UserInfoUpdateResponse req = (UserInfoUpdateResponse) resp;
		// Each matched reply lowers pendingTasks, and only a zero result code also lowers
		// remainingSuccesses; a failure shows a toast instead. Replies with other flags change
		// neither counter but still run the checks below.
		if (req.getUpdateFlag() == 22) {
			pendingTasks--;
			// If the modification fails, display
			if (req.getResultCode() != 0) {
				ToastUtils.show(R.string.groupuserinfo_setting_avatar_failed);
			} else {
				remainingSuccesses--;
			}
		} else if (req.getUpdateFlag() == 20) {
			pendingTasks--;
			if (req.getResultCode() != 0) {
				ToastUtils.show(R.string.groupuserinfo_setting_nickname_failed);
			} else {
				remainingSuccesses--;
			}
		}
		// The dialog hides once every counted reply has arrived, and the screen closes only when
		// every counted request succeeded; after any failure it stays open.
		if (pendingTasks <= 0) {
			dismissLoadingDialog();
		}
		if (remainingSuccesses <= 0) {
			finish();
		}
	}

	final void onGroupInfoLoaded(ResponseEntity resp) {
		UserMapResponse response = (UserMapResponse) resp;
		if (response.getResultCode() == 0) {
			// The user map is keyed by user id.
			groupMember = response.getUserMap().get(userId);
			if (groupMember != null) {
				// Nickname and avatar are filled only on the first load, so later data callbacks
				// do not overwrite an edit or a newly picked avatar.
				if (nickname == null) {
					nickname = MessageTextUtils.getSessionName(groupMember);
					usernameView.setText(nickname);
					nameEdit.setText(nickname);
				}
				if (originalAvatar == null) {
					// avatarPath starts equal to originalAvatar, so submitAvatar sees no change in
					// group mode until a new photo is picked.
					originalAvatar = avatarPath = MessageTextUtils
							.getSessionSubtitle(groupMember);
					AvatarLoader.loadImageOrPlaceholder(originalAvatar,
							R.drawable.n_i_morentouxiang_200, avatarView);
				}
				// The member's name becomes the hint that submitNickname falls back on when the
				// editor is blank.
				nameEdit.setHint(groupMember.getName());
				groupNameView.setVisibility(View.INVISIBLE);
				joinTimeView.setVisibility(View.INVISIBLE);
			}
		}
	}

	void onGroupUpdateResult(ResponseEntity resp) {
		ConfigGroupResponse response = (ConfigGroupResponse) resp;
		// Only types 4 and 13 are counted, matching the nickname and avatar requests. Replies of
		// any other type fall through without touching the counters, though the checks below still
		// run.
		switch (response.getResource().getType()) {
			case 4:
				pendingTasks--;
				if (response.getResultCode() != 0) {
					ToastUtils.show(R.string.groupuserinfo_setting_nickname_failed);
				} else {
					remainingSuccesses--;
				}
				break;
			case 13:
				pendingTasks--;
				if (response.getResultCode() != 0) {
					ToastUtils.show(R.string.groupuserinfo_setting_avatar_failed);
				} else {
					remainingSuccesses--;
				}
				break;
		}
		if (pendingTasks <= 0) {
			dismissLoadingDialog();
		}
		if (remainingSuccesses <= 0) {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
