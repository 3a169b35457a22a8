/*
 * Hosts the invite screen: a fragment built for the current mode shows the options, and
 * onMenuClicked turns a picked option into an invite action. The mode lives in a static field that
 * the two start methods set just before launching, so it reflects the most recent launch: 1 for a
 * group invite, 2 for a friend invite. Only group mode attaches the share callback and the group
 * cache listener, and onDestroy mirrors that. Process responses go to super and then to a
 * UI-thread task, and onStop dismisses any loading dialog shown for a share request.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.share.ShareManager;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.withu.R;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.fragment.InviteMainFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.TitleLayout;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.obdarex.withu.zxing.CaptureActivity;

public class InviteActivity extends QinJianBaseActivity {
	GroupInfo groupEntity = null;
	long groupId;
	String groupName;
	UserInfo inviteEntity = null;
	private EmptyDataListener groupListener = new InviteActivityDataListener(this);
	/**
	 * Static, so every instance shares it; startFriendInvite or startGroupInvite sets it before
	 * the intent goes out, and initContent, onMenuClicked and onDestroy read it.
	 */
	private static int mode;
	ShareManager shareManager;
	private ShareManager.ShareCallback shareListener = new InviteActivityShareListener(this);
	private InviteMainFragment mainFragment;

	public static void startFriendInvite(Context context) {
		mode = 2;
		Intent intent = new Intent(context, InviteActivity.class);
		// With CLEAR_TOP and SINGLE_TOP together, an existing instance of this activity in the
		// task has the activities above it cleared and receives the intent instead of being
		// recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public static void startGroupInvite(Context context, long groupId, String groupName) {
		mode = 1;
		Intent intent = new Intent(context, InviteActivity.class);
		intent.putExtra("key_gid", groupId);
		intent.putExtra("key_name", groupName);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupinvite);
		// Friend mode sends no extras, so groupName stays null and groupId falls back to 0.
		groupName = getIntent().getStringExtra("key_name");
		groupId = getIntent().getLongExtra("key_gid", 0);
		init();
		initContent();
	}

	private void initContent() {
		shareManager = new ShareManager(this);
		// Group mode only: the share callback and the group cache listener are attached here and
		// detached in onDestroy under the same mode check.
		if (mode == 1) {
			shareManager.setCallback(shareListener);
			GroupDataCache.getInstance(groupId).addListener(groupListener, true);
		}
		mainFragment = InviteMainFragment.newInstance(mode);
		// commitAllowingStateLoss lets the fragment replacement go through even after state has
		// been saved, at the cost of losing that change on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.invite_fragment_content, mainFragment, InviteMainFragment.class.getSimpleName())
				.commitAllowingStateLoss();
	}

	public void onMenuClicked(int id) {
		switch (id) {
			case R.id.invite_phonebook_layout:
				EventLogger.logEvent(this, "me_invite_contact");
				ContactActivity.launch(this, groupId);
				break;
			case R.id.invite_wechat_layout:
				EventLogger.logEvent(this, "me_invite_qq");
				// The loading dialog shown here is hidden in onStop; the two share requests differ
				// only in the channel number, 1 or 4.
				showLoading();
				GroupCommands.requestInviteShare(1, groupId);
				break;
			case R.id.invite_qq_layout:
				EventLogger.logEvent(this, "me_invite_wechat");
				showLoading();
				GroupCommands.requestInviteShare(4, groupId);
				break;
			case R.id.invite_qrcode_layout:
				EventLogger.logEvent(activity, "msg_addfriend_scan");
				// Scanning is refused while a call is in an active session with main video on. The
				// call info is checked for null first because the state and the configuration are
				// both read from it.
				if (MVoipManager.getInstance().getCallInfo() != null && EngineSdkCallState.swigToEnum(MVoipManager.getInstance().getCallInfo().getCallState().ordinal()) == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
						&& MVoipManager.getInstance().getCallInfo().getCallConfiguration().isMainVideoEnabled()) {
					ToastUtils.showText(AppUtils.getStringRes(R.string.voip_video_session_ing));
				} else {
					// Group mode opens the scanner with 1 and the group id; friend mode uses 3
					// with a group id of 0.
					if (mode == 1) { //群扫码
						EventLogger.logEvent(this, "me_invite_scan");
						CaptureActivity.launch(this, 1,
								groupId);
					} else { //扫码加好友
						CaptureActivity.launch(this, 3, groupId);
					}
				}
				break;
			case R.id.invite_phonenumber_layout:
				EventLogger.logEvent(this, "me_invite_phone");
				InvitePhoneNumberActivity.launch(this, groupId);
				break;
			case R.id.invite_other_layout:
				EventLogger.logEvent(activity, "msg_addgfriend");
				// Group mode adds people to this group; friend mode opens the member invite screen
				// without a group.
				if (mode == 1) { //拉人进组
					EventLogger.logEvent(this, "me_invite_other_group");
					InviteGroupMemberActivity.launchForGroup(this, groupId);
				} else {
					InviteGroupMemberActivity.launch(this);
				}
				break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Calls super first so the inherited types stay, then adds this screen's type code.
		processTypes.add(4133);
	}

	private void init() {
		TitleLayout title = (TitleLayout) findViewById(R.id.titlebar);
		title.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new InviteActivityClickListener(this));
		title.setCenterText(getResources().getString(R.string.invite_title), 0,
				null);
	}

	@Override
	public void onProcessEvent(final ResponseEntity resp) {
		super.onProcessEvent(resp);
		// The base class sees the response first, and then the task handles it on the UI thread.
		runOnUiThread(new InviteActivityInviteResultTask(this, resp));

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides a loading dialog left over from a share request once this screen is no longer
		// visible.
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareManager != null) {
			shareManager.setCallback(null);
		}
		// Removes the listener only in group mode, matching the condition under which initContent
		// added it.
		if (mode == 1)
			GroupDataCache.getInstance(groupId).removeListener(groupListener);
	}


}
