/*
 * Applies one moment-feed result to the fragment on the UI thread. It first hides the progress
 * view, then acts by update type: delete, load-more and refresh replace the shown items, end the
 * refresh, set whether load-more is allowed and choose between an empty page and a toast. An item
 * update swaps in the new list and redraws only the given entity. The fragment's moments field and
 * its views are shared with the rest of the screen, so the task must run on the UI thread.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageFeed;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FeedMomentUpdateTask implements Runnable {
    final boolean hasMore;
    final boolean success;
    final FeedItem entity;
    final FeedMomentFragment fragment;
    final MessageFeed.UpdateType updateType;
    /**
     * Raw result list; it is copied into a new ArrayList before use, so the fragment never holds
     * this reference.
     */
    final List items;

    FeedMomentUpdateTask(final FeedMomentFragment fragment, final MessageFeed.UpdateType updateType, final boolean success, final List items, final boolean hasMore, final FeedItem entity) {
        this.fragment = fragment;
        this.updateType = updateType;
        this.success = success;
        this.items = items;
        this.hasMore = hasMore;
        this.entity = entity;
    }

    @Override
    public void run() {
        fragment.emptyProgressLayout.hide();

        switch (updateType) {
            case UpdateType_Delete:
            case UpdateType_LoadMore:
            case UpdateType_Refresh:
                if (success) {
                    fragment.moments = new ArrayList<>(items);
                    fragment.adapter.setItems(fragment.moments);
                    fragment.finishRefreshOnUi();
                    if (MessageFeed.UpdateType.UpdateType_LoadMore == updateType) {
                        fragment.swipeRefreshLayout.setLoadMoreEnabled(!hasMore);
                        if (hasMore) {
                            ToastUtils.show(AppUtils.getStringRes(R.string.feedflow_nomore));
                        }
                    } else {
                        fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                    }

                    // A successful but empty result shows the empty-feed page rather than a blank
                    // list.
                    if (null == fragment.moments || fragment.moments.isEmpty()) {
                        fragment.emptyProgressLayout.showEmpty(AppUtils.getStringRes(R.string.feed_list_empty));
                    }
                } else {
                    fragment.finishRefreshOnUi();
                    // On failure, a list that is already showing keeps its items and the error
                    // goes to a toast; an empty list shows the error as its page.
                    if (null == fragment.moments || fragment.moments.isEmpty()) {
                        fragment.emptyProgressLayout.showEmpty(AppUtils.getStringRes(R.string.feed_list_error));
                    } else {
                        ToastUtils.show(AppUtils.getStringRes(R.string.feed_list_error));
                    }
                    fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                }

                break;
            case UpdateType_Update:
                // A failed item update keeps the old list, but the refresh still ends below.
                if (success) {
                    fragment.moments = new ArrayList<>(items);
                    fragment.adapter.updateItem(fragment.moments, entity);
                }
                fragment.finishRefreshOnUi();

                break;
            // Any other update type leaves the list untouched and only reports, choosing the empty
            // page when nothing is shown.
            default:
                if (null == fragment.moments || fragment.moments.isEmpty()) {
                    fragment.emptyProgressLayout.showEmpty(AppUtils.getStringRes(R.string.feed_list_empty));
                } else {
                    ToastUtils.show(AppUtils.getStringRes(R.string.feed_list_error));
                }

                break;
        }
    }
}
