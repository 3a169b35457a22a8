/*
 * Feeds a ListView with AMap POI search results, one row per PoiItem showing its title and
 * snippet. The row at selectedPosition shows a goto icon unless it has been hidden, and the first
 * row can instead show the title inside a formatted string resource in another colour. Rows reuse
 * their views through a PoiViewHolder kept in the row's tag, and the last row hides its divider.
 */
package com.obdarex.withu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MapSearchResultAdapter extends BaseAdapter {

    /**
     * Public and reset to 0 whenever setPoiItems is called.
     */
    public int selectedPosition = 0;
    public List<PoiItem> poiItems = new ArrayList<>();
    private boolean hideGoto;
    private boolean showLocationHint;

    /**
     * Stores the list by reference and moves the selection back to the first row.
     */
    public void setPoiItems(List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Any index is accepted; one outside the list matches no row, so no goto icon shows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiItem poiItem = poiItems.get(position);
        PoiViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to reuse, and its child views are
        // cached in the tag; reused rows read them back from the tag.
        if (convertView == null) {
            viewHolder = new PoiViewHolder();
            // 根据自定义的Item布局加载布局
            convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_mapsearchresult_item, null, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.listitem_mapsearch_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.listitem_mapsearch_address);
            viewHolder.gotoView = (ImageView) convertView.findViewById(R.id.listitem_mapsearch_goto);
            viewHolder.lineView = convertView.findViewById(R.id.listitem_mapsearch_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PoiViewHolder) convertView.getTag();
        }

        // Only the first row gets the hint, and only while showLocationHint is set. String.format
        // puts the POI title into the resource pattern. Both colours are reset in each branch
        // because a reused row may still carry the other style.
        if (position == 0 && showLocationHint) {
            String locationNameFmt = AppUtils.getStringRes(R.string.locationnomap_iamin);
            String locationNameFormat = String.format(locationNameFmt, poiItem.getTitle());
            viewHolder.nameView.setText(locationNameFormat);
            viewHolder.nameView.setTextColor(AppUtils.getColorOrDefault(R.color.cc2));
            viewHolder.addressView.setTextColor(AppUtils.getColorOrDefault(R.color.cc2));
        } else {
            viewHolder.nameView.setText(poiItem.getTitle());
            viewHolder.nameView.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            viewHolder.addressView.setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
        }

        viewHolder.addressView.setText(poiItem.getSnippet());

        // With selectedPosition 2 and the icon not hidden, only row 2 shows it; GONE removes its
        // space on the other rows.
        if (position == selectedPosition && !hideGoto) {
            viewHolder.gotoView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gotoView.setVisibility(View.GONE);
        }

        // Hides the divider under the last row; with one result, row 0 has no line.
        if (position == poiItems.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Does not notify the adapter, so the change applies the next time rows are drawn;
     * setShowLocationHint works the same way.
     */
    public void setGotoHidden(boolean hide) {
        this.hideGoto = hide;
    }

    public List<PoiItem> getPoiItems() {
        return poiItems;
    }

    public void setShowLocationHint(boolean showLocationHint) {
        this.showLocationHint = showLocationHint;
    }

    /**
     * Holds the four child views of one row so getView does not look them up again.
     */
    public class PoiViewHolder {
        public TextView nameView;
        public TextView addressView;
        public ImageView gotoView;
        public View lineView;
    }

}
