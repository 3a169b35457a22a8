/*
 * Shows a dialog card for one user in one of three modes: a group member, a contact with no group,
 * or a group known only from passed-in name and avatar. show() packs uid, gid, names and avatar
 * path into arguments; onPrepare reads them, createView finds the views, and bindViews wires
 * clicks and picks the data source. Loaded contacts and subscribed events reach the UI thread
 * through runnable classes that hold this fragment. The bind methods fill the views from group,
 * member, userInfo and the argument fields.
 */
package com.obdarex.withu.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.FeedFriendMomentActivity;
import com.obdarex.withu.activity.FeedUserFlowActivity;
import com.obdarex.withu.activity.PhotoViewActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.DualEntityLoader;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.live.fragment.BaseDialogFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.views.RoundedImageView;

public class GroupUserInfoDialogFragment extends BaseDialogFragment implements View.OnClickListener, DualEntityLoader.DualEntityListener {

	/**
	 * bindViews hides it; bindUserInfo and bindGroupUser can turn it back on.
	 */
	Button moreButton;
	private LinearLayout bottomLayout;
	private Button imButton;
	private Button videoButton;
	private Button feedButton;
	private RoundedImageView avatarView;
	private TextView groupNameView;
	private TextView groupTypeView;
	private TextView userNameView;
	long groupId;
	long userId;
	String groupName;
	private String userName;
	private String avatarPath;
	private long timestamp;
	GroupInfo group;
	UserInfo member;
	/**
	 * Contact data for userId, held alongside member; each bind method reads whichever of the two
	 * it needs.
	 */
	Contact userInfo;
	/**
	 * Group members passed to GroupUtils.isOwner and isAdmin in onClick to choose the more-button
	 * menu.
	 */
	LongSparseArray<UserInfo> members = new LongSparseArray<UserInfo>();

	EmptyDataListener memberListener = new GroupUserInfoCallback(this);
	private Dialog actionDialog;
	private Dialog callDialog;
	
	/**
	 * Does nothing until both group and member are set; the name is the member's display name in
	 * this group, and all three action buttons are shown.
	 */
	final void bindGroupMember(){
		if(group == null || member == null || isDetached())
			return;
		
		AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(member, member.getContact()), R.drawable.n_i_morentouxiang_200, avatarView);
		userNameView.setText(MessageTextUtils.getDisplayName(group, member));
		// The gender icon is updated only when the member carries a contact; otherwise the
		// previous icon stays.
		if (member.getContact() != null){
			setGenderIcon(member.getContact().getGenderValue());
		}
		
		imButton.setVisibility(View.VISIBLE);
		videoButton.setVisibility(View.VISIBLE);
		feedButton.setVisibility(View.VISIBLE);
		setGroupType(group);
		setGroupNameText(group.getName());
	}
	
	/**
	 * Binds a contact with no group: the empty text hides the group name and type, all three
	 * buttons are shown, and the more button appears only for a friend.
	 */
	final void bindUserInfo(){
		if(userInfo == null ||  isDetached())
			return;
		
		if(!TextUtils.isEmpty(userInfo.getName())) {
			userNameView.setText(userInfo.getName());
		} else {
			userNameView.setText(AppUtils.getStringRes(R.string.status_history_user_unknow));
		}
		setGenderIcon(userInfo.getGenderValue());
		AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(null, userInfo), R.drawable.n_i_morentouxiang_200, avatarView);

		imButton.setVisibility(View.VISIBLE);
		feedButton.setVisibility(View.VISIBLE);
		videoButton.setVisibility(View.VISIBLE);
		
		setGroupNameText("");
		if(userInfo.isFriend()){
			moreButton.setVisibility(View.VISIBLE);
		}else{
			moreButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The name label combines member and contact, video is hidden, and chat is offered only when a
	 * group name is known, taking the argument name before the group's own name.
	 */
	final void bindGroupUser(){
		if(userInfo == null || isDetached())
			return;
		userNameView.setText(MessageTextUtils.getDisplayLabel(member, userInfo));
		setGenderIcon(userInfo.getGenderValue());
		AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(member, userInfo), R.drawable.n_i_morentouxiang_200, avatarView);

		videoButton.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(groupName)){
			imButton.setVisibility(View.VISIBLE);
			setGroupNameText(groupName);
		}else if(group != null && !TextUtils.isEmpty(group.getName())){
			imButton.setVisibility(View.VISIBLE);
			setGroupNameText(group.getName());
		}else{
			imButton.setVisibility(View.GONE);
			setGroupNameText((String)null);
		}
		feedButton.setVisibility(View.VISIBLE);
		feedButton.setText(R.string.userinfo_self_feed);
		// The more button depends on a positive group id, not on whether group has loaded.
		if(groupId > 0){
			moreButton.setVisibility(View.VISIBLE);
		}else{
			moreButton.setVisibility(View.GONE);
		}
		setGroupType(group);
	}
	
	/**
	 * Everything comes from the arguments: the gender icon is cleared, only the feed button is
	 * offered, and the type label is always the creategroup_grouptype_open string.
	 */
	protected void bindPublicGroupInfo(){
		if(isDetached())
			return;
		
		setGroupNameText(groupName);
		AvatarLoader.loadImageOrPlaceholder(avatarPath, R.drawable.n_i_morentouxiang_200, avatarView);
		if(!TextUtils.isEmpty(userName)) {
			userNameView.setText(userName);
		} else {
			userNameView.setText(AppUtils.getStringRes(R.string.status_history_user_unknow));
		}
		userNameView.setCompoundDrawables(null, null, null, null);
		imButton.setVisibility(View.GONE);
		videoButton.setVisibility(View.GONE);
		feedButton.setVisibility(View.VISIBLE);
		groupTypeView.setText("(" + AppUtils.getStringRes(R.string.creategroup_grouptype_open) + ")");
	}

	/**
	 * Empty or null text makes the name and type INVISIBLE, so they keep their layout space; the
	 * type label's final state depends on whether this or setGroupType runs last.
	 */
	private void setGroupNameText(String text) {
		
		if(TextUtils.isEmpty(text)){
			groupNameView.setVisibility(View.INVISIBLE);
			groupTypeView.setVisibility(View.INVISIBLE);
		}else{
			groupNameView.setText(text);
			groupNameView.setVisibility(View.VISIBLE);
			groupTypeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A null group hides the type with GONE; a locked group gets the creategroup_grouptype_open
	 * label and any other group the creategroup_grouptype_q label, each in parentheses.
	 */
	private void setGroupType(GroupInfo groupInfo){
		if(groupInfo == null){
			groupTypeView.setVisibility(View.GONE);
		}else{
			if(GroupUtils.isLocked(groupInfo)){
				groupTypeView.setText("(" + AppUtils.getStringRes(R.string.creategroup_grouptype_open) + ")");
			}else{
				groupTypeView.setText("(" + AppUtils.getStringRes(R.string.creategroup_grouptype_q) + ")");
			}
			groupTypeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Gender 0 gets the n_i_nv_64 icon and every other value gets the n_i_nan_46 icon.
	 */
	private void setGenderIcon(int gender){
		Drawable icon = null;
		if(gender == 0){
			icon = AppUtils.getDrawableRes(R.drawable.n_i_nv_64);
		}else{
			icon = AppUtils.getDrawableRes(R.drawable.n_i_nan_46);
		}
		
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to 16 dp
		// square first; a freshly loaded drawable has empty bounds and would not show.
		icon.setBounds(0, 0, AppUtils.dpToPxApp(16),AppUtils.dpToPxApp(16));
		userNameView.setCompoundDrawables(null, null, icon, null);
	}

	@Override
	protected void onPrepare(Bundle savedInstanceState) {
		super.onPrepare(savedInstanceState);
		// Arguments are read here, before createView and bindViews use groupId and userId.
		readArguments();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_user_info, null);
		moreButton = (Button) view.findViewById(R.id.group_user_info_titile_more);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_btn_layout);
		imButton = (Button) view.findViewById(R.id.im_btn);
		videoButton = (Button) view.findViewById(R.id.video_btn);
		feedButton = (Button) view.findViewById(R.id.weichuang_btn);
		avatarView = (RoundedImageView) view.findViewById(R.id.userinfo_touxiang);
		groupNameView = (TextView) view.findViewById(R.id.group_name_text);
		groupTypeView = (TextView) view.findViewById(R.id.group_type_text);
		userNameView = (TextView) view.findViewById(R.id.group_user_info_name);
		return view;
	}

	@Override
	protected void bindViews(View view, Bundle savedInstanceState) {
		moreButton.setOnClickListener(this);
		imButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		feedButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		moreButton.setVisibility(View.GONE);
		boolean hasPhotos = AlbumManager.getInstance().getMemberListCache().containsGroup(groupId);
		// A positive group id with cached members listens for group data, a positive id without
		// them binds the argument values at once, and an id of 0 or less listens to the contact
		// pair of the current user and userId, answered through onLoaded.
		if (groupId > 0) {
			if (hasPhotos) {
				GroupDataCache.getInstance(groupId).addListener(memberListener, true);
			} else {
				bindPublicGroupInfo();
			}
		} else {
			AlbumManager.getInstance().openContactPair(LoginUserManager.getInstance().getUid(), userId).addListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		// Mirrors the branch in bindViews, so the listener is removed from the same
		// source it was added to.
		if (groupId > 0) {
			GroupDataCache.getInstance(groupId).removeListener(memberListener);
		} else {
			AlbumManager.getInstance().openContactPair(LoginUserManager.getInstance().getUid(), userId).removeListener(this);
		}
		super.onDestroyView();
	}

	@Override
	protected void setupDialog() {
		// The dialog closes on back and on a touch outside it.
		getDialog().setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	protected void configureStyle() {
		setStyle(STYLE_NO_TITLE, R.style.group_user_info_dialog);
	}

	/**
	 * Builds the arguments that readArguments expects; key_time is not written here, so timestamp
	 * reads as 0.
	 */
	public static void show(FragmentManager fragmentManager, long uid, long gid, String groupName, String username, String avatarpath) {
		GroupUserInfoDialogFragment fragment = new GroupUserInfoDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_uid", uid);
		bundle.putString("key_Group_name", groupName);
		bundle.putString("key_name", username);
		bundle.putString("key_avatarpath", avatarpath);
		fragment.setArguments(bundle);
		fragment.show(fragmentManager, fragment.tag);
	}

	private void readArguments() {
		if (getArguments() != null) {
			groupId = getArguments().getLong("key_gid", -1);
			userId = getArguments().getLong("key_uid", -1);
			// A missing uid (-1) dismisses at once and leaves the name and avatar fields unset.
			if (userId == -1) {
				dismiss();
			} else {
				groupName = getArguments().getString("key_Group_name");
				userName = getArguments().getString("key_name");
				avatarPath = getArguments().getString("key_avatarpath");
				timestamp = getArguments().getLong("key_time",0);
			}
		}

	}

	@Override
	public void onClick(View v) {
		
		// A fresh builder on each click; only the more and call branches use it.
		ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(context);
		actionDialog = builder.getDialog();
		
		// Menu precedence: the current user viewing their own member entry gets the photo-editor
		// item; then, when GroupUtils.isOwner(members) holds, remove plus set or unset admin
		// depending on the member's admin state; then remove only for GroupUtils.isAdmin(members);
		// then delete-friend for a friend; otherwise no menu is built.
		if (v == moreButton) {
			if (userInfo != null && member != null && group != null && member.getUid() == LoginUserManager.getInstance().getUid()) {
				builder.setItems(AppUtils.getStringRes(R.string.group_album_photo_editor)).setOnItemClickListener(new GroupUserInfoMenuListener(this)).create().show();
			} else if (GroupUtils.isOwner(members)) {
				String string = GroupUtils.isAdmin(member) ? AppUtils.getStringRes(R.string.userinfo_move_manager) : AppUtils.getStringRes(R.string.userinfo_set_manager);
				builder.setItems(AppUtils.getStringRes(R.string.userinfo_remove_group), string).setOnItemClickListener(new GroupUserInfoOptionListener(this)).create().show();
			} else if (GroupUtils.isAdmin(members)) {
				builder.setItems(AppUtils.getStringRes(R.string.userinfo_remove_group)).setOnItemClickListener(new GroupUserInfoFirstOptionListener(this)).create().show();
			} else if (userInfo != null && userInfo.isFriend()) {
				builder.setItems(AppUtils.getStringRes(R.string.userinfo_friend_delete)).setOnItemClickListener(new GroupUserInfoRemoveListener(this)).create().show();
			}
			
			if(actionDialog != null){
				actionDialog.show();
			}
		} else if (v == imButton) {// 聊天
			EventLogger.logEvent(context, "pdata_chat");
			// Chat starts with mode 2 for a positive group id and 5 otherwise; both pass userId
			// and groupId.
			if(groupId > 0){
				ChatListActivity.startChat(context, 2, userId, groupId);
			}else{
				ChatListActivity.startChat(context, 5, userId, groupId);
			}
			dismiss();
		} else if (v == videoButton) {// 电话
			EventLogger.logEvent(context, "pdata_voip");
			
			callDialog =  builder.getDialog();
			// The call sheet offers video and voice, and GroupUserInfoVoipCallListener handles the
			// choice.
			builder.setItems(AppUtils.getStringRes(R.string.userinfo_video), AppUtils.getStringRes(R.string.userinfo_voice))
			.setOnItemClickListener(new GroupUserInfoVoipCallListener(this)).create().show();
			
		} else if (v == feedButton) {// 微窗 
			EventLogger.logEvent(context, "pdata_herfeed");
			// With a group, the feed opens for this user inside the group; without one, the
			// friend-moment feed opens.
			if(groupId > 0){
				FeedUserFlowActivity.start(context, groupId, userId, userName);
			}else{
				FeedFriendMomentActivity.start(context, userId);
			}
			dismiss();
		} else if(v == avatarView){
			// Prefers the argument avatar path, then the member's, and uses the contact's only
			// when member is null; if all are empty, nothing opens.
			String url = avatarPath;
			if(TextUtils.isEmpty(url) && member != null){
				url = member.getAvatarPath();
			}else if(TextUtils.isEmpty(url) && userInfo != null){
				url = userInfo.getAvatarPath();
			}
			if(!TextUtils.isEmpty(url)){
				PhotoViewActivity.start(context, url);
			}
		}

	}

	@Override
	public void onLoaded(Contact user, final Contact member) {
		runOnUiThread(new GroupUserInfoLoadRunnable(this,member));
	}

	@Override
	protected void registerEvents() {
		// Subscribes to four event types; onProcessEvent forwards each response to the UI thread
		// through GroupUserInfoResultRunnable.
		subscribedTypes.add(4120);
		subscribedTypes.add(4136);
		subscribedTypes.add(4137);
		subscribedTypes.add(8207);
	}

	@Override
	public void onProcessEvent(final ResponseEntity response) {
		runOnUiThread(new GroupUserInfoResultRunnable(this , response));
	}
	

}
