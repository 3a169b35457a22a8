/*
 * Supplies rows for a ListView-style widget from a list of ContactIndex Item entries, one row per
 * entry. Each row inflates the shared area-country item layout, shows the entry's key as its
 * title, shows an arrow only when the entry is expandable and hides the divider on the last row.
 * Row views are recycled through a holder stored in the view tag, and the list passed in is read
 * on every call rather than copied.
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
import com.obdarex.withu.activity.entity.ContactIndex.Item;

import java.util.List;

public class AreaCountryAdapter extends BaseAdapter {
    /**
     * Must not be null, since getCount calls size on it with no check.
     */
    private List<Item> items = null;
    private Context context;

    public AreaCountryAdapter(Context context, List<Item> items) {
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
        Item fixedItem = items.get(position);
        AreaCountryHolder holder = null;
        // A null convertView means no recycled row is available, so child views are looked up once
        // and cached in a holder via setTag, which the else branch reads back.
        if (convertView == null) {
            holder = new AreaCountryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_area_country_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
            holder.dividerView = convertView.findViewById(R.id.listitem_area_spcaeline);
            convertView.setTag(holder);
        } else {
            holder = (AreaCountryHolder) convertView.getTag();
        }
        holder.titleView.setText(fixedItem.key);
        // Both branches set visibility because a recycled row may still carry the arrow state of
        // the item it showed before.
        if (!items.get(position).expandable) {
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        // Only the final row hides its divider: with 3 items, position 2 hides it while positions
        // 0 and 1 show it.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one row so rebinding skips findViewById.
     */
    public class AreaCountryHolder {
        public TextView titleView;
        public ImageView arrowView;
        public View dividerView;
    }
}
