/*
 * Opens the topic flow screen for a long-pressed row, turning the row position into an index in
 * the activity's topicItems list.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.TopicInfo;

class TopicListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TopicListActivity activity;

    TopicListItemLongClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions, so the header count is subtracted first. Presses on rows
        // outside 0 to size-1 do nothing. Example: with one header, position 3 opens
        // topicItems[2].
        if (position - activity.listView.getHeaderViewsCount() < activity.topicItems.size() && position - activity.listView.getHeaderViewsCount() >= 0) {
            TopicInfo info = activity.topicItems.get(position - activity.listView.getHeaderViewsCount());
            TopicFlowActivity.start(activity, info);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
