/*
 * Shows the members of one group in a searchable list and keeps that list tied to the group's
 * cached member data. newInstance stores the group id in the arguments, and onCreate reads it
 * back. onCreateView builds the views and registers memberListener with GroupDataCache for that
 * id, and onDestroyView removes it. The package-visible fields memberIds, members and group feed
 * filterMembers, which narrows memberIds by the search text and hands the result to
 * GroupMemberAdapter. The search box passes typing and its IME action to watcher and
 * editor-listener classes that hold this fragment.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupDeleteMemberActivity;
import com.obdarex.withu.activity.GroupUserInfoActivity;
import com.obdarex.withu.activity.GroupUserinfoSettingActivity;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.withu.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListFragment extends QinJianBaseFragment implements View.OnClickListener {
	private long groupId;

	/**
	 * The id goes under key_gid so it travels with the fragment's arguments across recreation;
	 * onCreate falls back to -1 when the key is missing.
	 */
	public static GroupMemberListFragment newInstance(long gid) {
		GroupMemberListFragment fragment = new GroupMemberListFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupId = this.getArguments().getLong("key_gid", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View container_view = inflater.inflate(R.layout.fragment_groupmemberlist, container, false);
		// initViews runs first, so adapter, tipsView and searchEdit exist before the cache
		// listener is registered.
		initViews(container_view);
		listenForMembers();
		return container_view;
	}

	View removeLayout;
	TextView tipsView;
	private ListView listView;

	private void initViews(View container_view) {
		removeLayout = container_view.findViewById(R.id.groupmember_remove_layout);
		tipsView = (TextView) container_view.findViewById(R.id.groupmember_tips);
		listView = (ListView) container_view.findViewById(R.id.groupmember_list);
		// The adapter is created before the search listeners are attached, because filterMembers
		// writes to it on every call.
		adapter = new GroupMemberAdapter();
		listView.setAdapter(adapter);
		pinyinHelper = ContactHelper.getInstance();
		searchEdit = (ClearEditText) container_view.findViewById(R.id.groupmember_edit);
		// IME_ACTION_SEARCH makes the keyboard's action key a search action, which
		// GroupMemberEditorListener receives.
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.addTextChangedListener(new GroupMemberSearchWatcher(this));
		searchEdit.setOnEditorActionListener(new GroupMemberEditorListener(this));
	}

	/**
	 * Full member data keyed by user id; filterMembers looks up display names here, so an id with
	 * no entry never matches a non-empty search.
	 */
	LongSparseArray<UserInfo> members;
	GroupInfo group;
	String groupName;
	/**
	 * Starts as an empty list, so an empty-key filter before any data arrives shows a count of 0
	 * instead of failing on size().
	 */
	List<Long> memberIds = new ArrayList<Long>();
	GroupMemberAdapter adapter;
	private ContactHelper pinyinHelper;

	/**
	 * Renders one row per id in its own copy of memberIds, taking each row's user from members and
	 * the display name from group; each setter triggers a redraw.
	 */
	class GroupMemberAdapter extends BaseAdapter {

		private List<Long> memberIds;
		private GroupInfo group;
		private LongSparseArray<UserInfo> members = new LongSparseArray<UserInfo>();

		public void setMemberIds(List<Long> memberIds) {
			// Copies the list, so the fragment's memberIds, which filterMembers can pass in
			// directly, is never the same list object the adapter reads.
			this.memberIds = new ArrayList<Long>(memberIds);
			notifyDataSetChanged();
		}

		public void setMembers(LongSparseArray<UserInfo> members) {
			this.members = members;
			notifyDataSetChanged();
		}

		public void setGroup(GroupInfo group) {
			this.group = group;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list, before the first setMemberIds call, gives an empty list view.
			return memberIds == null ? 0 : memberIds.size();
		}

		@Override
		public Object getItem(int position) {
			return memberIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not user ids; the user id comes from getItem.
			return position;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			long uid = memberIds.get(position);
			UserInfo user = members.get(uid);
			GroupMemberViewHolder holder = null;
			// Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new GroupMemberViewHolder();
				Context context = QinJianApplication.getInstance();
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_groupmember_item, null, false);
				holder.rowLayout = convertView.findViewById(R.id.listitem_groupmember_layout);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_groupmember_avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.listitem_groupmember_name);
				holder.numberView = (TextView) convertView.findViewById(R.id.listitem_groupmember_number);
				holder.managerView = (TextView) convertView.findViewById(R.id.listitem_groupmember_groupmanager);
				convertView.setTag(holder);
			} else {
				holder = (GroupMemberViewHolder) convertView.getTag();
			}
			if (user != null) {
				String name = MessageTextUtils.getDisplayName(group, user);
				// Falls back to the unknown-user string when getDisplayName yields nothing for
				// this group.
				if (TextUtils.isEmpty(name)) {
					name = AppUtils.getStringRes(R.string.status_history_user_unknow);
				}
				holder.nameView.setText(name);
				AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(user, user.getContact()), R.drawable.n_i_morentouxiang_200, holder.avatarView);
				if (user.getUserType() == 1 && user.getContact() != null && !TextUtils.isEmpty(user.getContact().getNumber())) {
					holder.numberView.setText(user.getContact().getNumber());
					holder.numberView.setVisibility(View.GONE);
				} else {
					holder.numberView.setVisibility(View.GONE);
				}

				// Owner is checked before admin, so a user passing both checks gets only the owner
				// label and its background.
				if (GroupUtils.isOwner(user)) {
					holder.managerView.setVisibility(View.VISIBLE);
					holder.managerView.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));
					holder.managerView.setBackgroundResource(R.drawable.n_radius_button_radius2_cc9_bg);
				} else if (GroupUtils.isAdmin(user)) {
					holder.managerView.setVisibility(View.VISIBLE);
					holder.managerView.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
					holder.managerView.setBackgroundResource(R.drawable.n_radius_button_radius2_cc3_bg);
				} else {
					holder.managerView.setVisibility(View.GONE);
				}
			}
			if (user != null) {
				// A new listener on each bind captures the current user, so a recycled row opens
				// the member it now shows.
				convertView.setOnClickListener(new MemberClickListener(user));
			}
			return convertView;
		}

		private class MemberClickListener implements View.OnClickListener {

			UserInfo user;

			public MemberClickListener(UserInfo user) {
				this.user = user;
			}

			@Override
			public void onClick(View v) {

				Long uid = user.getUid();
				// Tapping your own row opens your settings for the group; any other row opens that
				// member's info for the same group.
				if (uid == LoginUserManager.getInstance().getUid()) {
					GroupUserinfoSettingActivity.start(getActivity(), user.getGroupId());
				} else {
					GroupUserInfoActivity.showUserInfo(getActivity(), uid, user.getGroupId());
				}

			}
		}

		public class GroupMemberViewHolder {
			public View rowLayout;
			public TextView nameView;
			public TextView numberView;
			public ImageView avatarView;
			public TextView managerView;

		}
	}

	/**
	 * One instance per fragment, created with a reference to this fragment, so the object
	 * registered with the cache is the one later removed.
	 */
	private EmptyDataListener memberListener = new GroupMemberListCallback(this);

	/**
	 * An empty key restores the full list; otherwise a member is kept when its display name
	 * contains key or getSearchKeys(name) contains key, in memberIds order. Example: with names
	 * Anna, Ben and Hanna and key "nn", Anna and Hanna remain and the search tip ends with （2人）.
	 */
	void filterMembers(String key) {
		List<Long> filterIds = new ArrayList<Long>();
		if (TextUtils.isEmpty(key)) {
			// Passes the unfiltered list itself; setMemberIds copies it before use.
			filterIds = memberIds;
			tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_member_tips) + "（" + filterIds.size() + "人）");
		} else {
			filterIds.clear();
			// With a null memberIds the search tip is left unchanged and an empty list is shown.
			if (memberIds != null) {
				for (Long uid : memberIds) {
					UserInfo user = members.get(uid);
					if (user != null) {
						String name = MessageTextUtils.getDisplayName(group, user);
						if (!TextUtils.isEmpty(name)) {
							// match the display name directly or through its search keys
							if (name.indexOf(key) != -1 || pinyinHelper.getSearchKeys(name).contains(key)) {
								filterIds.add(uid);
							}
						}
					}
				}
				tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_membersearch_tips) + "（" + filterIds.size() + "人）");
			}
		}
		adapter.setMemberIds(filterIds);
	}

	private void listenForMembers() {
		GroupDataCache.getInstance(groupId).addListener(memberListener, true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the same listener instance from the same group's cache that listenForMembers
		// registered it with.
		GroupDataCache.getInstance(groupId).removeListener(memberListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupmember_remove_layout:
			// Only the remove-layout id is handled; it opens member removal for this group and
			// passes groupName along.
			GroupDeleteMemberActivity.start(activity, groupId, groupName);
			break;
		default:
			break;
		}
	}

	private ClearEditText searchEdit;

	final void hideKeyboard() {
		// activity is null while detached, and then nothing happens; the window token comes from
		// searchEdit, so initViews must have run first.
		if (activity != null) {
			InputMethodManager service = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			service.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}
}
