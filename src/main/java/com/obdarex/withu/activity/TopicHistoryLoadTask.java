/*
 * Runnable that applies a topic history page response to the list screen. A result for the page
 * the activity expects either appends its topics, re-sorts them by date and advances the page
 * counter, or, when the page is empty, stops further paging. A failed result toasts its message.
 * On both failure and an empty page, the empty view appears only if no topics are already held.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.core.process.event.TopicHistoryResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

import java.util.Collections;
import java.util.List;

class TopicHistoryLoadTask implements Runnable {
    final TopicHistoryListActivity activity;
    final ResponseEntity entity;

    TopicHistoryLoadTask(TopicHistoryListActivity activity, ResponseEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity instanceof TopicHistoryResponse) {
            if (entity.getResultCode() == 0) {
                TopicHistoryResponse response = (TopicHistoryResponse) entity;
                List<TopicInfo> items = response.getTopics();
                // Responses for any other page are dropped without touching the list or ending the
                // refresh, so a late or repeated reply cannot add items twice.
                if (response.getPage() == activity.page) {
                    if (items == null || items.isEmpty()) {
                        if (activity.topicItems.isEmpty()) {
                            activity.emptyLayout.setVisibility(View.VISIBLE);
                            activity.listView.setVisibility(View.INVISIBLE);
                            activity.emptyLayout.setEmptyText(R.string.topic_list_empty);
                        }

                        activity.finishRefresh();
                        // An empty page ends paging by disabling both pull-to-load and
                        // pull-to-refresh.
                        activity.listView.setPullLoadEnable(false);
                        activity.listView.setPullRefreshEnable(false);
                    } else {
                        activity.emptyLayout.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                        // Page 1 is a fresh load, so earlier items are cleared first; later pages
                        // append.
                        if (activity.page == 1) {
                            activity.topicItems.clear();
                        }

                        activity.topicItems.addAll(items);
                        // The whole list is re-sorted after each append, so topics from different
                        // pages interleave by date.
                        Collections.sort(activity.topicItems, TopicInfo.dateComparator);
                        activity.adapter.setTopics(activity.topicItems);
                        // For example, after page 1 loads the counter becomes 2, and only a
                        // response for page 2 is accepted next.
                        activity.page++;
                        activity.finishRefresh();
                    }
                }
            } else {
                // A failure shows the empty view only when nothing was loaded before.
                ToastUtils.showToast(entity.getResultMsg());
                activity.finishRefresh();
                if (activity.topicItems.isEmpty()) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.INVISIBLE);
                    activity.emptyLayout.setEmptyText(R.string.topic_list_empty);
                }
            }
        }
    }
}
