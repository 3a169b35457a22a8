/*
 * Backs a ListView of past topics, each row showing a cover image scaled to the screen width, the
 * topic name, its post count and a marker for recent topics. setTopics swaps in a copy of the list
 * and notifies the view, and getView reuses converted rows through a holder kept in the row tag.
 */
package com.obdarex.withu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicHistoryAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Null until setTopics is called; getCount reports 0 meanwhile.
     */
    private List<TopicInfo> topics;

    /**
     * Read once when the adapter is built and used for every cover height afterwards.
     */
    private int screenWidth = AppUtils.getScreenWidthApp();
    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row slot rather than a particular topic across
        // setTopics calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicInfo topicInfo = topics.get(position);
        TopicHistoryHolder viewHolder = null;
        // Child views are looked up only for newly inflated rows; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new TopicHistoryHolder();
            convertView = LayoutInflater.from(QinJianApplication.getInstance()).
                    inflate(R.layout.listitem_topichistorylist_item, null,
                            false);
            viewHolder.coverImage = (ImageView)convertView.findViewById(R.id.topiclist_item_img);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.topiclist_item_title);
            viewHolder.countView = (TextView)convertView.findViewById(R.id.topiclist_item_count);
            viewHolder.todayTipView= (ImageView) convertView.findViewById(R.id.topiclist_item_today_tips);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicHistoryHolder)convertView.getTag();
        }
        LoadParam loadParam = new LoadParam();
        ViewGroup.LayoutParams params = viewHolder.coverImage.getLayoutParams();
        // Same 304/750 ratio as the topic flow header; a 720-pixel screen gives 720*304/750 = 291.
        params.height = screenWidth * 304/750;
        viewHolder.coverImage.setLayoutParams(params);
        ImageLoaderHelper.displayImage(topicInfo.getTopicPic(), viewHolder.coverImage, loadParam);
        viewHolder.titleView.setText(topicInfo.getTopicName());
        // The post count is followed by a fixed suffix string.
        viewHolder.countView.setText(topicInfo.getNewsTotal() + "贴");

        long days = DateTimeUtils.daysBetween(topicInfo.getTopicDate(), System.currentTimeMillis());
        // A topic whose date is at most one day from now by DateTimeUtils.daysBetween shows the
        // marker; both branches set visibility because a recycled row may still carry the other
        // state.
        if (days <= 1 ) {
            viewHolder.todayTipView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.todayTipView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setTopics(List<TopicInfo> topics) {
        // Copies the list, so later edits to the caller's list show only after another setTopics.
        this.topics = new ArrayList<>(topics);
        notifyDataSetChanged();
    }

    public class TopicHistoryHolder {
        public ImageView coverImage;
        public TextView titleView;
        public TextView countView;
        public ImageView todayTipView;

        public TopicHistoryHolder(){

        }
    }
}
