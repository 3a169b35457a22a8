/*
 * Applies a paged topic-history response to state shared with TopicListActivity: the page counter,
 * the topicItems list, the adapter and the empty view. A response is used only when its page
 * equals activity.page. Each accepted page with items advances that counter, so the next page that
 * can apply is the one after it.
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

/**
 * Applies one page of topics to the list. Responses other than TopicHistoryResponse are
 * ignored.
 */
class TopicListLoadRunnable implements Runnable {

    final TopicListActivity activity;
    final ResponseEntity result;

    TopicListLoadRunnable(TopicListActivity activity, ResponseEntity result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof TopicHistoryResponse) {
            if (result.getResultCode() == 0) {
                TopicHistoryResponse response = (TopicHistoryResponse) result;

                List<TopicInfo> list = response.getTopics();
                // A reply for any page other than the current one is dropped without touching the
                // list or the views.
                if (response.getPage() == activity.page) {
                    // An empty page ends loading. The empty view shows only if nothing was loaded
                    // earlier, and pull and auto loading are both switched off.
                    if (list == null || list.isEmpty()) {
                        if (activity.topicItems.isEmpty()) {
                            activity.emptyLayout.setVisibility(View.VISIBLE);
                            activity.listView.setVisibility(View.INVISIBLE);
                            activity.emptyLayout.setEmptyText(R.string.topic_list_empty);
                        }

                        activity.finishRefresh();
                        activity.listView.setPullLoadEnable(false);
                        activity.listView.setAutoLoadEnable(false);

                    } else {
                        activity.emptyLayout.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);

                        // Page 1 replaces the list, as a refresh does; later pages are appended.
                        if (activity.page == 1) {
                            activity.topicItems.clear();
                        }

                        activity.topicItems.addAll(list);
                        // The merged list is re-sorted with TopicInfo.dateComparator, so the order
                        // does not depend on which page an item came from.
                        Collections.sort(activity.topicItems, TopicInfo.dateComparator);

                        activity.adapter.setTopics(activity.topicItems);
                        // The counter moves only here, so an empty or failed page leaves it
                        // unchanged. Example: after page 1 is applied, page becomes 2 and only a
                        // page-2 reply is accepted next.
                        activity.page++;
                    }
                }

            } else {
                // On failure the server message is toasted and the empty view replaces the list,
                // whether or not items were loaded before. The page counter stays as it is.
                ToastUtils.showToastText(result.getResultMsg());

                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.INVISIBLE);
                activity.emptyLayout.setEmptyText(R.string.topic_list_empty);

            }

        }
    }
}
