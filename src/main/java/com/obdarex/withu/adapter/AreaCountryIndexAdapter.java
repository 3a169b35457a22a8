/*
 * Binds a list of ContactIndex Category entries to area-country rows and also acts as a
 * SectionIndexer keyed by character codes. Each row shows the entry's key, shows an arrow when the
 * entry is expandable and shows a divider on every row except the last. Section lookups use the
 * first character of each entry's letter. getSectionForPosition returns that character's code, and
 * getPositionForSection scans from the top for the first entry whose upper-cased letter starts
 * with the given code.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.ContactIndex.Category;

import java.util.List;

@SuppressLint("DefaultLocale")
public class AreaCountryIndexAdapter extends BaseAdapter implements SectionIndexer {
    private List<Category> items = null;
    private Context context;

    public AreaCountryIndexAdapter(Context context, List<Category> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so a widget that asks for no rows never reaches getItem
        // or getView, which index into the list.
        return items == null ? 0 : items.size();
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
        Category indexItem = items.get(position);
        AreaCountryIndexHolder holder = null;
        if (convertView == null) {
            holder = new AreaCountryIndexHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_area_country_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
            holder.dividerView = convertView.findViewById(R.id.listitem_area_spcaeline);
            convertView.setTag(holder);
        } else {
            holder = (AreaCountryIndexHolder) convertView.getTag();
        }
        holder.titleView.setText(indexItem.key);
        // Set both ways because the row may be recycled from an entry with the other expandable
        // value.
        if (!items.get(position).expandable) {
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section label array is supplied; callers get only the int section codes from the two
        // lookup methods.
        return null;
    }


    /**
     * 分类上的字母在总列表中的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first match, so the earliest entry of each section wins.
        // For letters "b", "B", "C", section 'B' (66) returns 0 because "b" upper-cases to "B".
        // Returns -1 when nothing matches, and every letter must be non-empty or charAt(0) throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).letter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 在总列表中的位置对应的字母
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character code without changing its case, so 'A' gives 65 and 'a'
        // gives 97.
        return items.get(position).letter.charAt(0);
    }

    public class AreaCountryIndexHolder {
        public TextView titleView;
        public ImageView arrowView;
        public View dividerView;
    }
}
