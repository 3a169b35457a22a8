/*
 * Binds a list of ContactIndex Person entries to rows of the shared area-country layout, showing
 * each entry's key as the title. The arrow is hidden on every row, and only the last row hides its
 * divider. Rows are recycled through a holder kept in the view tag.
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
import com.obdarex.withu.activity.entity.ContactIndex.Person;

import java.util.List;

public class AreaCountryFixedAdapter extends BaseAdapter {
    /**
     * Used by reference and must not be null, because getCount calls size on it directly.
     */
    private List<Person> items = null;

    private Context context;

    public AreaCountryFixedAdapter(Context context, List<Person> items) {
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
        Person fixedItem = items.get(position);
        AreaCountryFixedHolder holder = null;
        if (convertView == null) {
            holder = new AreaCountryFixedHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_area_country_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
            holder.dividerView = convertView.findViewById(R.id.listitem_area_spcaeline);
            holder.arrowView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (AreaCountryFixedHolder) convertView.getTag();
        }
        holder.titleView.setText(fixedItem.key);
        // The arrow is hidden again on every bind, not only at inflation, so the row looks the
        // same whether it was freshly inflated or recycled.
        holder.arrowView.setVisibility(View.GONE);
        // With 5 entries, only position 4 hides the divider; the explicit VISIBLE branch resets a
        // recycled row that was last in an earlier pass.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class AreaCountryFixedHolder {
        public TextView titleView;
        public ImageView arrowView;
        public View dividerView;
    }
}
