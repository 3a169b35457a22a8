/*
 * Lists a group's members with a remove button on each row and filters them by a search text.
 * Member data arrives only through groupChangeListener on the group's cache. Each member update
 * rebuilds memberIds and memberMap, hands the map to MemberListAdapter and runs the current filter
 * again, which passes the matching ids to the adapter. A remove tap sends a group command for that
 * member and shows a loading dialog until the next registered response reaches onProcessEvent.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.withu.views.ClearEditText;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupDeleteMemberActivity extends QinJianBaseActivity {

	/**
	 * gid is required; readIntentExtras closes the screen when it reads as -1.
	 */
	public static void start(Context context, long gid, String name) {
		Intent intent = new Intent(context, GroupDeleteMemberActivity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_feed_param_groupname", name);
		context.startActivity(intent);
	}

	private ListView listView;
	MemberListAdapter memberAdapter;
	private long groupId;
	private String groupName;
	private ClearEditText filterEdit;
	private ContactHelper pinyinUtil;
	GroupInfo groupInfo;
	/**
	 * memberIds keeps memberMap's key order; the listener replaces both together on each member
	 * update.
	 */
	LongSparseArray<UserInfo> memberMap;
	List<Long> memberIds = new ArrayList<Long>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_member);
		readIntentExtras();
		initTitleBar();
		initViews();
		registerGroupListener();
	}

	/**
	 * finish() only asks for the screen to close. onCreate still goes on to build the views and
	 * register the listener.
	 */
	private void readIntentExtras() {
		groupId = getIntent().getLongExtra("key_gid", -1);
		groupName = getIntent().getStringExtra("key_feed_param_groupname");
		if (groupId == -1) {
			finish();
		}
	}

	private void initTitleBar() {
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setTitle(getResources().getString(R.string.delete_member), 0, null);
		titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Fills the list from the group's cache, and closes this screen once the group has no members
	 * left; registered in registerGroupListener() and removed in onDestroy.
	 */
	private EmptyDataListener groupChangeListener = new EmptyDataListener() {
		@Override
		public void onGroupUpdated(final GroupInfo group) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					groupInfo = group;
					memberAdapter.setGroupInfo(group);
				}
			});
		}

		@Override
		public void onMembersUpdated(final LongSparseArray<UserInfo> members) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (members.size() == 0) {
						GroupDeleteMemberActivity.this.finish();
						return;
					}
					memberMap = members;
					memberIds = new ArrayList<Long>();
					for (int i = 0; i < members.size(); i++) {
						memberIds.add(members.keyAt(i));
					}
					memberAdapter.setMemberMap(members);
					filterMembers(filterEdit.getText().toString().trim());
				}
			});
		}
	};

	private void registerGroupListener() {
		GroupDataCache.getInstance(groupId).addListener(groupChangeListener, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GroupDataCache.getInstance(groupId).removeListener(groupChangeListener);
	}

	private void initViews() {
		pinyinUtil = ContactHelper.getInstance();
		listView = (ListView) findViewById(R.id.listview_delete_member);
		memberAdapter = new MemberListAdapter();
		listView.setAdapter(memberAdapter);
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		filterEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString().trim();
				filterMembers(key);
			}
		});
		filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH:
						hideKeyboard();
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		processTypes.add(4120);
	}

	/**
	 * Any registered response dismisses the loading dialog shown by a remove tap; the response
	 * itself is not read.
	 */
	@Override
	public void onProcessEvent(final ResponseEntity response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(filterEdit.getWindowToken(),
				0);
	}

	/**
	 * An empty key lists every member. Otherwise a member matches when the display name contains
	 * the key, or when the string toPinyin returns for it does. For example, key "An" matches
	 * "Anna" through indexOf, which is case-sensitive. Members with no map entry or no display
	 * name are left out.
	 */
	private void filterMembers(String key) {
		List<Long> newMembers = new ArrayList<Long>();
		if (TextUtils.isEmpty(key)) {
			// The list is shared rather than copied; setMemberIds makes its own copy, so the
			// adapter never holds this list.
			newMembers = memberIds;
		} else {
			newMembers.clear();
			if (memberIds != null) {
				for (Long uid : memberIds) {
					UserInfo member = memberMap.get(uid);
					if (member != null) {
						String name = MessageTextUtils.getDisplayName(groupInfo, member);
						if (!TextUtils.isEmpty(name) && (name.indexOf(key) != -1 || pinyinUtil.toPinyin(name).contains(key))) {
							newMembers.add(uid);
						}
					}
				}
			}
		}
		memberAdapter.setMemberIds(newMembers);
	}

	/**
	 * Rows follow memberIds in order; memberMap supplies each row's user, and groupInfo goes to
	 * the display-name lookup.
	 */
	class MemberListAdapter extends BaseAdapter {

		private List<Long> memberIds;
		private GroupInfo groupInfo;
		public List<Long> selectedIds = new ArrayList<Long>();
		private LongSparseArray<UserInfo> memberMap = new LongSparseArray<UserInfo>();

		public void setMemberIds(List<Long> members) {
			memberIds = new ArrayList<Long>(members);
			notifyDataSetChanged();
		}

		public void setMemberMap(LongSparseArray<UserInfo> map) {
			memberMap = map;
			notifyDataSetChanged();
		}

		public void setGroupInfo(GroupInfo info) {
			groupInfo = info;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// There are no rows until the first filter run sets memberIds.
			return memberIds == null ? 0 : memberIds.size();
		}

		@Override
		public Object getItem(int position) {
			return memberIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// member is null when the id has no entry in memberMap; the name and avatar are then
			// not set for this bind.
			final Long id = memberIds.get(position);
			final UserInfo member = memberMap.get(id.longValue());
			// A recycled view reuses the holder stored in its tag instead of looking up its
			// children again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_delete_groupmember_item, null, false);
				holder.layout = convertView.findViewById(R.id.listitem_invitegroupmember_layout);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_invitegroupmember_avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.listitem_invitegroupmember_name);
				holder.removeButton = (TextView) convertView.findViewById(R.id.listitem_delete_groupmember_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (member != null) {
				String name = MessageTextUtils.getDisplayName(groupInfo, member);
				// Falls back to the unknown-user string when there is no display name.
				if (TextUtils.isEmpty(name)) {
					name = AppUtils.getStringRes(R.string.status_history_user_unknow);
				}
				holder.nameText.setText(name);
				String key = MessageTextUtils.getSessionTitle(member, member.getExtraInfo());
				AvatarLoader.loadImageOrPlaceholder(key, R.drawable.n_i_morentouxiang_200, holder.avatarView);
			}
			// New listeners are set on each bind so that a recycled row acts on the member it now
			// shows.
			holder.removeButton.setOnClickListener(new RemoveMemberClickListener(member));
			convertView.setOnClickListener(new MemberInfoClickListener(member));
			return convertView;
		}
	}

	/**
	 * Opens the user-info screen for the member's uid and group id.
	 */
	private class MemberInfoClickListener implements View.OnClickListener {

		private UserInfo member;

		public MemberInfoClickListener(UserInfo member) {
			this.member = member;
		}

		@Override
		public void onClick(View v) {
			GroupUserInfoActivity.showUserInfo(GroupDeleteMemberActivity.this, member.getUid(), member.getGid());
		}
	}

	/**
	 * Sends sendGroupTransfer with the member's group id and uid, then shows the loading dialog
	 * that onProcessEvent dismisses.
	 */
	private class RemoveMemberClickListener implements View.OnClickListener {

		UserInfo member;

		public RemoveMemberClickListener(UserInfo member) {
			this.member = member;
		}

		@Override
		public void onClick(View v) {
			GroupCommands.sendGroupTransfer(member.getGid(), member.getUid());
			showLoadingDialog(true);
		}
	}

	public class ViewHolder {
		public TextView removeButton;
		public View layout;
		public TextView nameText;
		public ImageView avatarView;
	}
}
