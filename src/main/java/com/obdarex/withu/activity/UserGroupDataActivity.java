/*
 * Lets the user change their own nickname and avatar in one group, whose id and name arrive as
 * intent extras. onCreate registers infoListener, a UserGroupDataCallback, with the GroupDataCache
 * for that group id. Taps are ignored until memberInfo is set. A picked avatar is stored in
 * avatarPath and recolours the save button. Name edits go to UserGroupNameWatcher and the save
 * button to UserGroupDataSaveClickListener. The three send methods dispatch GroupSettingItem
 * requests of type 21 (avatar and nickname), 4 (nickname only) or 13 (avatar only), and
 * handleModifyResult handles the reply.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ProcessRequest;
import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.GroupSettingItem;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.RoundedImageView;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;

/**
 * 用户资料页面
 * 
 */
public class UserGroupDataActivity extends QinJianBaseActivity implements
		View.OnClickListener {
	long currentUserId;
	/**
	 * Stays null until the group data arrives. onClick ignores taps while it is null, and refreshViews
	 * needs it set.
	 */
	public UserInfo memberInfo;
	TitleLayout titleLayout;
	EditText nameEdit;
	/**
	 * avatarPath is overwritten by onActivityResult with the first picked photo's path.
	 */
	String pendingName = null, avatarPath = "";
	long groupId;
	private String groupName;
	/**
	 * Passes the group id and title as extras; onCreate reads them back under the same keys.
	 */
	public static void start(Context context, long gid, String groupname) {
		Intent intent = new Intent(context, UserGroupDataActivity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_Group_name", groupname);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_group_data);
		// Without a key_gid extra the group id falls back to 0.
		groupId = getIntent().getLongExtra("key_gid", 0);
		groupName = getIntent().getStringExtra("key_Group_name");
		// groupName is read before initTitleBar, which uses it as the title. The views are looked
		// up before the cache listener is added, so they exist when group data is delivered.
		initTitleBar();
		initAvatarAndName();
		listenForGroupInfo();
	}

	

	@Override
	protected void initData() {
		// Registers three event types in the inherited processTypes list.
		processTypes.add(8193);
		processTypes.add(8201);
		processTypes.add(4105);
	}

	private void listenForGroupInfo() {
		currentUserId = LoginUserManager.getInstance().getUid();
		// The cache is obtained per group id, so this screen only hears about the group it was
		// started for.
		GroupDataCache.getInstance(groupId).addListener(infoListener, true);
	}
	
	private void initAvatarAndName() {
		avatarImage = (RoundedImageView) findViewById(R.id.avatarimage);
		nameEdit = (EditText) findViewById(R.id.usernew_name);
		avatarImage.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		nameEdit.addTextChangedListener(new UserGroupNameWatcher(this));
	}

	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n,
				new UserGroupDataBackClickListener(this));
		titleLayout.setTitle(groupName, 0, null);
		// The save label starts in colour cc13; onActivityResult switches it to cc17 once an
		// avatar is picked.
		titleLayout.setRightButton(AppUtils.getStringRes(R.string.app_save), 0, R.dimen.tt4,
				AppUtils.getColorOrDefault(R.color.cc13), new UserGroupDataSaveClickListener(this));
	}

	@Override
	public void onProcessEvent(ResponseEntity pid) {
		runOnUiThread(new UserGroupDataResultRunnable(this,pid));
	}

	@SuppressWarnings("deprecation")
	protected void refreshViews() {
		// Dereferences memberInfo, so it must be set before this runs.
		AvatarLoader.loadImageOrPlaceholder(memberInfo.getAvatar(),
				R.drawable.n_i_morentouxiang_200, avatarImage);
		nameEdit.setText(memberInfo.getNickname());
		// Puts the cursor after the last character of the loaded nickname.
		nameEdit.setSelection(nameEdit.getText().length());
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if (memberInfo != null) {
			int id = v.getId();
			switch (id) {
			case R.id.avatarimage:
				EventLogger.logEvent(UserGroupDataActivity.this, "pdata_head");
				int[] ints = BitmapDecoder.getSquareThumbSize();
				// Uses request code 201, which onActivityResult accepts together with 200.
				PictureActivity.launch(activity, 201, 1, 1, ints[0], ints[1],
						ints[2]);
				break;
			case R.id.usernew_name:	
				// A tap on the name only logs an event, because the text is edited in place in the
				// EditText.
				EventLogger.logEvent(UserGroupDataActivity.this, "pdata_nickname");
				break;
			
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int rc, Intent data) {
		if (rc == RESULT_OK && (requestCode == 200 || requestCode == 201)) {
			ArrayList<JyPhoto> photoList = data
					.getParcelableArrayListExtra("key_avatarpath");
			if (photoList != null && !photoList.isEmpty()) {
				String path = photoList.get(0).getLargePicture();
				// avatarPath takes the path even when it is empty; only a non-empty path recolours
				// the save button and updates the preview.
				avatarPath = path;
				if (!TextUtils.isEmpty(path)) {
					titleLayout.getRightButton().setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
					AvatarLoader.loadImageOrPlaceholder(path,
							R.drawable.n_i_morentouxiang_200, avatarImage);
				}
			}
		}
	}

	private RoundedImageView avatarImage;

	/**
	 * Built during field initialization, before onCreate, and given this activity so its callbacks
	 * can reach memberInfo and the views.
	 */
	EmptyDataListener infoListener = new UserGroupDataCallback(this);
	
	//同时发送群头像和群昵称
		void sendGroupNameAndDesc(String groupName,String groupDesc){
			ProcessRequest req = new ProcessRequest();	
			GroupSettingItem item = new GroupSettingItem();
			item.setGroupId(groupId);
			// Type 21 carries both changes: the first argument fills both avatar fields and the
			// second the nickname.
			item.setType(21);
			item.setNickname(groupDesc);
			item.setUserAvatar(groupName);
			item.setUserAvatarLocal(groupName);
			item.setUserAvatarType(1);
			req.setGroupSettingItem(item);
			ProcessManager.getInstance().dispatchRequest(req);
		}
		//只发送群昵称
		void sendNickname(String nickname){
			ProcessRequest req = new ProcessRequest();	
			GroupSettingItem item = new GroupSettingItem();
			item.setGroupId(groupId);
			// Type 4 carries only the nickname, leaving the avatar fields unset.
			item.setType(4);
			item.setNickname(nickname);
			req.setGroupSettingItem(item);
			ProcessManager.getInstance().dispatchRequest(req);
		}
		//只发群头像
		void sendGroupProfile(String groupProfile){		
			ProcessRequest req = new ProcessRequest();	
			GroupSettingItem item = new GroupSettingItem();
			item.setGroupId(groupId);
			// Type 13 carries only the avatar, with the same path in both avatar fields and avatar
			// type 1.
			item.setType(13);
			item.setUserAvatar(groupProfile);
			item.setUserAvatarLocal(groupProfile);
			item.setUserAvatarType(1);
			req.setGroupSettingItem(item);
			ProcessManager.getInstance().dispatchRequest(req);
		}
		/**
		 * The loading dialog is dismissed in every case. The cast requires a ConfigGroupResponse,
		 * and any other type throws ClassCastException. Result 0 closes the screen; any other code
		 * leaves it open for another try.
		 */
		void handleModifyResult(ResponseEntity pid2){
			dismissLoadingDialog();
			ConfigGroupResponse response2 = (ConfigGroupResponse) pid2;
			int resultCode = response2.getResultCode();
			if (resultCode == 0) {
				ToastUtils.show(AppUtils.getStringRes(R.string.join_modify_success));
				finish();
			} else {
				ToastUtils.show(AppUtils.getStringRes(R.string.change_failed));
			}
		}
		
}
