/*
 * Binds a list of ContactIndex Group entries to rows of the shared area-country item layout. Each
 * row shows the group's key as its title, an arrow only for expandable groups and a divider below
 * every row except the last. Child views are found once per inflated row and cached in a holder
 * kept in the row's tag, so recycled rows are rebound without lookups.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.ContactIndex.Group;

import java.util.List;

public class AreaCountryListAdapter extends BaseAdapter {

    /**
     * Kept by reference and must not be null, because getCount calls size on it with no check.
     */
    private List<Group> items = null;
    private Context context;

    public AreaCountryListAdapter(Context context, List<Group> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Group groupItem = items.get(position);
        AreaCountryListHolder holder = null;
        // Passing the parent with attachToRoot false lets the root's XML layout params apply
        // without adding the view to the parent, since the list adds it itself.
        if (convertView == null) {
            holder = new AreaCountryListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_area_country_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
            holder.dividerView = convertView.findViewById(R.id.listitem_area_spcaeline);
            convertView.setTag(holder);
        } else {
            holder = (AreaCountryListHolder) convertView.getTag();
        }
        holder.titleView.setText(groupItem.key);
        // Both visibility states are set explicitly so a recycled row does not keep the arrow of
        // the group it showed before.
        if (!items.get(position).expandable) {
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        // Last-row check: for 4 groups, only position 3 drops its divider.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class AreaCountryListHolder {
        public TextView titleView;
        public ImageView arrowView;
        public View dividerView;
    }
}
