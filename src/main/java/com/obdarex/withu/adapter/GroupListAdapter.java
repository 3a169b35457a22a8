/*
 * Feeds a sticky-header list of groups, in which each header covers a run of rows with the same
 * item type. Rows are GroupListItemLayout views bound from GroupItem entries together with the
 * placeholder bitmap. getHeaderId returns the type ordinal, so adjacent rows of one type fall
 * under a single header built by getHeaderView.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupListPresenter.GroupItem;
import com.obdarex.withu.album.GroupListPresenter.ItemType;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.GroupListItemLayout;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class GroupListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	
	public class GroupHeaderViewHolder {
		
		TextView titleText;
		ImageView feedIcon;
		View line;
	}
	
	private List<GroupItem> groups = new ArrayList<GroupItem>();
	private Bitmap placeholder = null;
	private Context context;

	public GroupListAdapter(Context context) {
		this.context = context;
	}
	
	public void setGroups(List<GroupItem> groupList) {
		// A null or empty list is ignored; the groups already shown stay and no redraw happens.
		if (groupList == null || groupList.isEmpty()) {
			return;
		}
		
		groups = new ArrayList<GroupItem>(groupList);
		
		notifyDataSetChanged();
	}
	
	/**
	 * Takes effect only on rows bound after the call, since no redraw follows it.
	 */
	public void setPlaceholder(Bitmap defaultLogo) {
		placeholder = defaultLogo;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; row data is reached only through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// New rows are created in code rather than inflated; a recycled row is reused and bound
		// again.
		if (convertView == null) {
			view = new GroupListItemLayout(context);
		}
		else {
			view = convertView;
		}
		
		GroupItem group = groups.get(position);
		
		((GroupListItemLayout)view).setPlaceholder(placeholder);
		((GroupListItemLayout)view).bind(group);
		
		return view;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GroupHeaderViewHolder holder = null;
		
		View view = null;
		
		if (convertView == null) {
			holder = new GroupHeaderViewHolder();
			view = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_grouplist_item_tag, null, false);
			holder.titleText = (TextView)view.findViewById(R.id.grouplist_header_label);
			holder.feedIcon = (ImageView)view.findViewById(R.id.grouplist_header_feed);
			holder.line = view.findViewById(R.id.grouplist_header_line);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (GroupHeaderViewHolder)view.getTag();
		}
		
		// The self-group section gets the join title with the divider line hidden; every other
		// type gets the follow title with the line shown. The feed icon is hidden in both cases.
		if(groups.get(position).type == ItemType.ItemType_SelfGroup){
			holder.titleText.setText(AppUtils.getStringRes(R.string.group_list_join_title));
			holder.line.setVisibility(View.INVISIBLE);
			holder.feedIcon.setVisibility(View.INVISIBLE);
		}else {
			holder.titleText.setText(AppUtils.getStringRes(R.string.group_list_follow_title));
			holder.line.setVisibility(View.VISIBLE);
			holder.feedIcon.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows of one type placed next to each other share this id and therefore share one header.
		return groups.get(position).type.ordinal();
	}

}
