/*
 * Lists Contact entries with a name and an avatar, using the same child row layout as the contact
 * group list. setItems copies the given list, so later changes to the caller's list do not reach
 * the adapter. getView looks one item ahead to decide how far the divider is indented.
 */
package com.obdarex.withu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群用户adapter
 */
public class GroupUserAdapter extends BaseAdapter {
	private List<Contact> items;

	public void setItems(List<Contact> list) {
		// A copy of the given list; the argument must not be null, because the ArrayList copy
		// constructor needs a collection.
		items = new ArrayList<>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Contact user = items.get(position);
		Contact nextUser = null;
		// A next item exists only when this is not the last position, e.g. with 3 items positions
		// 0 and 1 have a next user and position 2 does not.
		if(position+1 < items.size()){
			nextUser = items.get(position+1);
		}
		
		GroupUserViewHolder childHolder;
		if(convertView == null){
			childHolder = new GroupUserViewHolder();
			convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_contactgroupuser_childitem, null, false);
			childHolder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_contactgroupuser_childavatar);
			childHolder.nameView = (TextView) convertView.findViewById(R.id.listitem_contactgroupuser_childname);
			childHolder.dividerView = convertView.findViewById(R.id.listitem_contactgroupuser_childline);
			convertView.setTag(childHolder);
		}else{
			childHolder = (GroupUserViewHolder) convertView.getTag();
		}
		
		LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) childHolder.dividerView.getLayoutParams();
		// No next user means the last row, which gets a full-width divider; the other rows start
		// 57 dp in.
		if(nextUser == null){
			dividerParams.setMargins(0, 0, 0, 0);
		}else{
			dividerParams.setMargins(AppUtils.dpToPxApp(57f), 0, 0, 0);
		}
		
		// An empty label falls back to the unknown-user string, and the avatar address comes from
		// getSessionSubtitle.
		String userName = MessageTextUtils.getSenderLabel(user);
		if(TextUtils.isEmpty(userName)){
			userName = AppUtils.getStringRes(R.string.status_history_user_unknow);
		}
		childHolder.nameView.setText(userName);

		String avatar = MessageTextUtils.getSessionSubtitle(user);
		AvatarLoader.display(avatar, R.drawable.n_i_morentouxiang_200, childHolder.avatarView);
		return convertView;
	}

	
	
	public class GroupUserViewHolder{
		public ImageView avatarView;
		public TextView nameView;
		public View dividerView;
	}
}
