/*
 * Applies one paged feed manager result to the follow fragment's list on the UI thread. Refresh,
 * load-more and delete replace the whole list and set the empty message and the load-more switch.
 * Update replaces the list and passes the changed entity to the adapter. Any other action only
 * shows a message. Empty states use the follow-specific message, while failures keep the old items
 * and show a full-screen error when nothing is listed, or a toast otherwise.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.R;
import com.obdarex.withu.album.PagedFeedManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FollowListUpdateTask implements Runnable {
    final WorldFollowFragment fragment;
    /**
     * The kind of request that produced this result; it selects the branch in run.
     */
    final PagedFeedManager.UpdateType action;
    final boolean success;
    final List list;
    /** True when there is no further page to load. */
    final boolean noMore;
    /**
     * The changed item, used only by the update branch.
     */
    final FeedItem entity;
    
    FollowListUpdateTask(WorldFollowFragment fragment, PagedFeedManager.UpdateType action, boolean success, List list, boolean noMore, FeedItem entity) {
        this.fragment = fragment;
        this.action = action;
        this.success = success;
        this.list = list;
        this.noMore = noMore;
        this.entity = entity;
    }
    
    @Override
    public void run() {
                // With no adapter the whole result is dropped, finishRefreshOnUi included.
                if (fragment.adapter != null) {
            // Clears any earlier empty or error message, so only this result's message is shown.
            fragment.emptyLayout.hide();
            switch (action) {
                case UpdateType_Refresh:
                case UpdateType_LoadMore:
                case UpdateType_Delete:
                    if (success) {
                        // Copies the result into a new list, so later changes to the passed list
                        // object do not affect the adapter's items.
                        fragment.followItems = new ArrayList<FeedItem>(list);
                        fragment.adapter.setItems(fragment.followItems);
                        if (action == PagedFeedManager.UpdateType.UpdateType_LoadMore) {
                            // Load more stays on only while more pages exist: noMore true turns it
                            // off and shows the no-more toast.
                            fragment.refreshLayout.setLoadMoreEnabled(!noMore);
                            if (noMore) {
                                ToastUtils.show(AppUtils.getString(R.string.feedflow_nomore));
                            }
                        } else {
                            // After a refresh or delete, an empty list also sets the choice-themed
                            // tip before the follow empty message below.
                            if (fragment.followItems == null || fragment.followItems.isEmpty()) {
                                fragment.emptyLayout.setEmptyTip(R.string.emptytips_worldchoice);
                            }
                            fragment.refreshLayout.setLoadMoreEnabled(true);
                        }
                        // Any success that leaves the list null or empty shows the follow empty
                        // message.
                        if (fragment.followItems == null || fragment.followItems.isEmpty()) {
                            fragment.emptyLayout.showMessage(AppUtils.getString(R.string.emptytips_worldfollow));
                        }
                    } else {
                        if (fragment.followItems == null || fragment.followItems.isEmpty()) {
                            fragment.emptyLayout.showMessage(AppUtils.getString(R.string.feed_list_error));
                        } else {
                            ToastUtils.show(AppUtils.getString(R.string.feed_list_error));
                        }
                        // After a failure load more is always enabled, whatever the action was.
                        fragment.refreshLayout.setLoadMoreEnabled(true);
                    }
                    break;
                case UpdateType_Update:
                    if (success) {
                        fragment.followItems = new ArrayList<FeedItem>(list);
                        // updateItems receives the changed entity as well as the new list; a
                        // failed update changes nothing.
                        fragment.adapter.updateItems(fragment.followItems, entity);
                    }
                    break;
                default:
                    // Reached for any other action without checking success.
                    if (fragment.followItems == null || fragment.followItems.isEmpty()) {
                        fragment.emptyLayout.showMessage(AppUtils.getString(R.string.emptytips_worldfollow));
                    } else {
                        ToastUtils.show(AppUtils.getString(R.string.feed_list_error));
                        
                    }
                    break;
            }
            // Runs on every path once the adapter exists, including a failed update.
            fragment.finishRefreshOnUi();
        }
        
    }
}
