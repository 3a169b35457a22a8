/*
 * Holds a copy of one month's feeds and binds each one to a row. The row shows the day of the
 * month and the HH:mm time, both from the feed's creation time in the default locale and time
 * zone. Taps go to an optional listener set by the screen.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.FeedItemEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.FeedDataCallback;
import com.obdarex.withu.activity.callback.FeedItemCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The feeds of the month shown in the feed calendar, one row each with its day and time; a tap on
 * a row is handed to the item click listener.
 */
public class FeedCalendarAdapter extends BaseAdapter {

    /**
     * Told which feed row was tapped.
     */
    public interface ItemClickListener {
        void onFeedItemClick(View view, FeedItemEntity entity);
    }

    private final Context context;
    private final ListView listView;
    /**
     * Starts empty, so getCount returns 0 before any setItems.
     */
    private List<FeedItemEntity> items = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private FeedItemCallback feedItemCallback;
    private FeedDataCallback feedDataCallback;
    private int year;
    private int month;

    public FeedCalendarAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setFeedItemCallback(FeedItemCallback callback) {
        this.feedItemCallback = callback;
    }

    public void setFeedDataCallback(FeedDataCallback callback) {
        this.feedDataCallback = callback;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setItems(List<FeedItemEntity> items) {
        // The list is copied, so the caller may edit its own list afterwards. The argument must
        // not be null.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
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
        // The row id is the feed id, not the position.
        return items.get(position).getFeedId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_feedcalendar_item, parent, false);
        }
        final FeedItemEntity item = items.get(position);
        // Date reads the creation time as milliseconds since the epoch. Both formatters below read
        // this one value, so the day and time always agree.
        Date time = new Date(item.getCreateTime());
        ((TextView) convertView.findViewById(R.id.feedcalendar_item_day))
                .setText(new SimpleDateFormat("d", Locale.getDefault()).format(time));
        ((TextView) convertView.findViewById(R.id.feedcalendar_item_time))
                .setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time));
        // A new listener per bind captures this row's feed. The listener field is read at tap
        // time, so one set after binding still receives taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onFeedItemClick(v, item);
                }
            }
        });
        return convertView;
    }
}
