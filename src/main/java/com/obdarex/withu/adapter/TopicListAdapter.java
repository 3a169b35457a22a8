/*
 * Backs a ListView of topics, each row showing a cover image, the topic name, a post count and a
 * relative day label, with a divider shown on every row but the first. Row views are recycled
 * through a holder kept in the row tag, and setTopics swaps in a copy of the list and notifies the
 * view.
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
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.views.LimitLengthTextView;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Null until setTopics is called; getCount reports 0 meanwhile.
     */
    private List<TopicInfo> topics;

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
        TopicListHolder viewHolder = null;
        // Child views are looked up only for newly inflated rows; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new TopicListHolder();
            convertView = LayoutInflater.from(QinJianApplication.getInstance()).
                    inflate(R.layout.listitem_topiclist_item, null, false);
            viewHolder.coverImage = (ImageView)convertView.findViewById(R.id.topiclist_item_img);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.topiclist_item_title);
            viewHolder.countView = (TextView)convertView.findViewById(R.id.topiclist_item_count);
            viewHolder.timeView = (LimitLengthTextView)convertView.findViewById(R.id.topiclist_item_time);
            viewHolder.dividerView = convertView.findViewById(R.id.topiclist_spcaeline);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicListHolder)convertView.getTag();
        }
        LoadParam loadParam = new LoadParam();
        ViewGroup.LayoutParams params = viewHolder.coverImage.getLayoutParams();
        // The image load is sized from the cover view's layout params, and the thumbnail size is
        // derived from that height by ImageSizeUtil.
        loadParam.exactWidth = params.width;
        loadParam.exactHeight = params.height;
        loadParam.thumbSize = ImageSizeUtil.getThumbSize(params.height);

        ImageLoaderHelper.displayImage(topicInfo.getTopicPic(), viewHolder.coverImage, loadParam);
        // The first row hides its divider; both branches are needed because a recycled row may
        // come from any position.
        if (position == 0) {
            viewHolder.dividerView.setVisibility(View.GONE);
        }else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        viewHolder.titleView.setText(topicInfo.getTopicName());
        // The post count comes after a fixed prefix string.
        viewHolder.countView.setText("话题贴" + topicInfo.getNewsTotal());
        // The topic date is shown as a relative day label from DateTimeUtils.formatRelativeDay.
        viewHolder.timeView.setText(DateTimeUtils.formatRelativeDay(topicInfo.getTopicDate()));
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

    public class TopicListHolder {
        public ImageView coverImage;
        public TextView titleView;
        public TextView countView;
        public LimitLengthTextView timeView;
        public View dividerView;

        public TopicListHolder(){

        }
    }
}
