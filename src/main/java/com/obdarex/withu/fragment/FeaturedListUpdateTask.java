/*
 * Applies one feed manager result to the featured fragment's list on the UI thread. The action
 * picks the path. Refresh, load-more and delete replace the whole list and set the empty message
 * and the load-more switch. Update replaces the list and tells the adapter which entity changed.
 * Any other action only shows a message. A failure keeps the old items and is reported as a
 * full-screen message when nothing is shown, or as a toast otherwise.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.R;
import com.obdarex.withu.album.RecommendFeedManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FeaturedListUpdateTask implements Runnable {
    final WorldFeaturedFragment fragment;
    /**
     * The kind of request that produced this result; it selects the branch in run.
     */
    final RecommendFeedManager.UpdateType action;
    final boolean success;
    final List list;
    /** True when there is no further page to load. */
    final boolean noMore;
    /**
     * The changed item, passed to the adapter only for an update.
     */
    final FeedItem entity;
    
    FeaturedListUpdateTask(WorldFeaturedFragment fragment, RecommendFeedManager.UpdateType action, boolean success, List list, boolean noMore, FeedItem entity) {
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
            // Clears any earlier empty or error message first, so only a message from this result
            // remains.
            fragment.emptyLayout.hide();
            switch (action) {
                case UpdateType_Refresh:
                case UpdateType_LoadMore:
                case UpdateType_Delete:
                    if (success) {
                        // Copies the result into a new list, so later changes to the passed list
                        // object do not reach the adapter's items.
                        fragment.feedItems = new ArrayList<FeedItem>(list);
                        fragment.adapter.setItems(fragment.feedItems);
                        if (action == RecommendFeedManager.UpdateType.UpdateType_LoadMore) {
                            // Load more stays enabled only while more pages exist: noMore true
                            // disables it and shows the no-more toast.
                            fragment.refreshLayout.setLoadMoreEnabled(!noMore);
                            if (noMore) {
                                ToastUtils.show(AppUtils.getString(R.string.feedflow_nomore));
                            }
                        } else {
                            // After a refresh or delete, an empty list also sets the choice-themed
                            // empty tip before the message below.
                            if (fragment.feedItems == null || fragment.feedItems.isEmpty()) {
                                fragment.emptyLayout.setEmptyTip(R.string.emptytips_worldchoice);
                            }
                            fragment.refreshLayout.setLoadMoreEnabled(true);
                        }
                        // Applies to every successful refresh, load-more or delete that leaves the
                        // list null or empty.
                        if (fragment.feedItems == null || fragment.feedItems.isEmpty()) {
                            fragment.emptyLayout.showMessage(AppUtils.getString(R.string.feed_list_empty));
                        }
                    } else {
                        if (fragment.feedItems == null || fragment.feedItems.isEmpty()) {
                            fragment.emptyLayout.showMessage(AppUtils.getString(R.string.feed_list_error));
                        } else {
                            ToastUtils.show(AppUtils.getString(R.string.feed_list_error));
                        }
                        // A failure always leaves load more enabled, whichever action failed.
                        fragment.refreshLayout.setLoadMoreEnabled(true);
                    }
                    break;
                case UpdateType_Update:
                    if (success) {
                        fragment.feedItems = new ArrayList<FeedItem>(list);
                        // Unlike setItems, updateItems also receives the changed entity; a failed
                        // update does nothing.
                        fragment.adapter.updateItems(fragment.feedItems, entity);
                    }
                    break;
                default:
                    // Reached for any other action without checking success: the empty message
                    // shows when nothing is listed, otherwise the error toast.
                    if (fragment.feedItems == null || fragment.feedItems.isEmpty()) {
                        fragment.emptyLayout.showMessage(AppUtils.getString(R.string.feed_list_empty));
                    } else {
                        ToastUtils.show(AppUtils.getString(R.string.feed_list_error));
                    }
                    break;
            }
            // Runs on every path inside the adapter check, including a failed update.
            fragment.finishRefreshOnUi();
                }
        
    }
}
