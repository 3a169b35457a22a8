/*
 * Feeds an expandable list whose groups are GroupInfo records and whose children are the UserInfo
 * lists stored under each group's id in a LongSparseArray. setData replaces both together and
 * refreshes the list. Every child lookup first maps the group index to its id and then that id to
 * its list, so a group with no entry has zero children. Group rows switch icon and divider with
 * their expanded state, and child rows indent their divider except on the last child of a group.
 */
package com.obdarex.withu.adapter;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人分组adapter
 */
public class ContactGroupExpandableAdapter extends BaseExpandableListAdapter {
	private List<GroupInfo> groups;
	/**
	 * Keyed by group id, not group index. It must be set whenever groups has entries, because the
	 * child count reads it directly.
	 */
	private LongSparseArray<ArrayList<UserInfo>> childrenByGroup;
 	private ExpandableListView listView;

 	public ContactGroupExpandableAdapter(ExpandableListView listView){
 		this.listView = listView;
 	}
 	
	/**
	 * Both arguments are kept by reference, so later changes to them reach the list only after
	 * another notify.
	 */
	public void setData(List<GroupInfo> groups, LongSparseArray<ArrayList<UserInfo>> childrenByGroup){
		this.groups = groups;
		this.childrenByGroup = childrenByGroup;
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupIndex) {
		long groupId = groups.get(groupIndex).getId();
		int size = 0;
		// indexOfKey returns a negative value for a missing key, so a group id with no list counts
		// as zero children.
		if(childrenByGroup.indexOfKey(groupId) > -1){
			ArrayList<UserInfo> children = childrenByGroup.get(groupId);
			size = children.size();
		}
		return size;
	}

	@Override
	public Object getGroup(int groupIndex) {
		return getGroupInfo(groupIndex);
	}

	public GroupInfo getGroupInfo(int groupIndex) {
		return groups.get(groupIndex);
	}

	@Override
	public Object getChild(int groupIndex, int childIndex) {
		return getChildInfo(groupIndex, childIndex);
	}

	public UserInfo getChildInfo(int groupIndex, int childIndex) {
		long groupId = groups.get(groupIndex).getId();
		UserInfo item;
		if(childrenByGroup.indexOfKey(groupId) > -1){
			ArrayList<UserInfo> children = childrenByGroup.get(groupId);
			item = children.get(childIndex);
		}else{
			// A group id with no list yields a blank UserInfo rather than null, so getChildView
			// still has an object to read.
			item = new UserInfo();
		}
		return item;
	}

	@Override
	public long getGroupId(int groupIndex) {
		return groups.get(groupIndex).getId();
	}

	@Override
	public long getChildId(int groupIndex, int childIndex) {
		long groupId = groups.get(groupIndex).getId();
		// A child of a group with no list reports id 0; otherwise the user's uid is the id.
		long childId = 0;
		if(childrenByGroup.indexOfKey(groupId) > -1){
			ArrayList<UserInfo> children = childrenByGroup.get(groupId);
			UserInfo child = children.get(childIndex);
			childId = child.getUid();
		}
		return childId;
	}

	@Override
	public boolean hasStableIds() {
		// Stable ids tell the list that group ids and child uids name the same items across data
		// changes.
		return true;
	}

	@Override
	public View getGroupView(int groupIndex, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupInfo groupInfo = getGroupInfo(groupIndex);
		GroupViewHolder groupHolder = null;
		if(convertView == null){
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_contactgroupuser_groupitem, null, false);
			groupHolder.iconView = (ImageView) convertView.findViewById(R.id.listitem_contactgroupuser_groupicon);
			groupHolder.titleView = (TextView) convertView.findViewById(R.id.listitem_contactgroupuser_grouptitle);
			groupHolder.dividerView = convertView.findViewById(R.id.listitem_contactgroupuser_groupline);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		// Expanded groups hide their divider and show the selected expand icon; collapsed ones
		// show the divider and the normal icon. Both branches set both views because rows are
		// recycled.
		if(isExpanded){
			groupHolder.dividerView.setVisibility(View.GONE);
			groupHolder.iconView.setImageResource(R.drawable.n_b_zhankai_88_s);
		}else{
			groupHolder.dividerView.setVisibility(View.VISIBLE);
			groupHolder.iconView.setImageResource(R.drawable.n_b_zhankai_88_n);
		}
		
		groupHolder.titleView.setText(MessageTextUtils.getConversationTitle(groupInfo));
		return convertView;
	}

	@Override
	public View getChildView(int groupIndex, int childIndex, boolean isLastChild, View convertView, ViewGroup parent) {
		UserInfo user = getChildInfo(groupIndex, childIndex);
		
		ChildViewHolder childHolder;
		if(convertView == null){
			childHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_contactgroupuser_childitem, null, false);
			childHolder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_contactgroupuser_childavatar);
			childHolder.nameView = (TextView) convertView.findViewById(R.id.listitem_contactgroupuser_childname);
			childHolder.dividerView = convertView.findViewById(R.id.listitem_contactgroupuser_childline);
			convertView.setTag(childHolder);
		}else{
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		
		// The divider's layout params are changed in place: the last child of a group gets a
		// full-width line, and the others start 57 dp in, converted to pixels by dpToPxApp.
		LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) childHolder.dividerView.getLayoutParams();
		if(isLastChild){
			dividerParams.setMargins(0, 0, 0, 0);
		}else{
			dividerParams.setMargins(AppUtils.dpToPxApp(57f), 0, 0, 0);
		}
		
		String userName = MessageTextUtils.getSenderName(user);
		// An empty sender name falls back to the unknown-user string.
		if(TextUtils.isEmpty(userName)){
			userName = AppUtils.getStringRes(R.string.status_history_user_unknow);
		}
		childHolder.nameView.setText(userName);

		// The avatar address comes from getSessionTitle with the user's extra info, and it is
		// passed along with the default avatar drawable.
		String avatar = MessageTextUtils.getSessionTitle(user, user.getExtraInfo());
		AvatarLoader.display(avatar, R.drawable.n_i_morentouxiang_200, childHolder.avatarView);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupIndex, int childIndex) {
		return true;
	}
	

	
	public class GroupViewHolder{
		public TextView titleView;
		public ImageView iconView;
		public View dividerView;
	}
	
	public class ChildViewHolder{
		public ImageView avatarView;
		public TextView nameView;
		public View dividerView;
	}

}
