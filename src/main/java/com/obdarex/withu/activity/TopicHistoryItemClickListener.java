/*
 * Item click listener for the topic history list that opens the topic flow screen for the tapped
 * topic.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.TopicInfo;

class TopicHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final TopicHistoryListActivity activity;

    TopicHistoryItemClickListener(TopicHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by the header count, and rows outside the topic list, such as
        // headers, are ignored. For example, with one header, position 3 maps to item 2 and
        // position 0 does nothing.
        if (position - activity.listView.getHeaderViewsCount() < activity.topicItems.size() &&
                position - activity.listView.getHeaderViewsCount() >= 0) {
            TopicInfo group = activity.topicItems.get(position - activity.listView.getHeaderViewsCount());
            TopicFlowActivity.start(activity, group);
        }
    }
}
