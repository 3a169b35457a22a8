/*
 * Item click listener for the topic picker list. It sends the tapped topic back to the caller as
 * the activity result and closes the screen.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.TopicInfo;

class TopicListItemClickListener implements AdapterView.OnItemClickListener {
    final TopicListActivity activity;

    TopicListItemClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are skipped by subtracting the header count. The chosen topic is returned as
        // key_content with Activity.RESULT_OK.
        if (position - activity.listView.getHeaderViewsCount() < activity.topicItems.size() &&
                position - activity.listView.getHeaderViewsCount() >= 0) {
            // Rows outside the topic range fall through and do nothing; for example, with one
            // header, position 0 is skipped.
            TopicInfo group = activity.topicItems.get(position - activity.listView.getHeaderViewsCount());
            Intent intent = new Intent();
            // The TopicInfo goes in as an extra, so it must be Parcelable or Serializable for this
            // putExtra overload to apply.
            intent.putExtra("key_content", group);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
