/*
 * Applies one ListPresenter result to the feed screen on the UI thread. Each successful result
 * replaces fragment.feeds with a copy of the delivered list and switches between the empty view
 * and the swipe layout. Refresh, load-more and delete results also reset load-more. After every
 * update type, unhandled ones included, it posts FeedScrollPositionRunnable so the stored scroll
 * state is broadcast again after this pass.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.album.ListPresenter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FeedListUpdateRunnable implements Runnable {

    final boolean success;
    final boolean hasMore;
    final ListPresenter.UpdateType updateType;
    final List items;
    final FeedUserFlowFragment fragment;


    FeedListUpdateRunnable(FeedUserFlowFragment fragment, ListPresenter.UpdateType updateType, boolean success, List feeds, boolean hasMore) {
        this.fragment = fragment;
        this.updateType = updateType;
        this.success = success;
        this.items = feeds;
        this.hasMore = hasMore;
    }


    @Override
    public void run() {
        switch (updateType) {
            case UpdateType_Update:
                if (success) {
                    // Copying means later changes to the presenter's list don't reach the adapter.
                    // items must be non-null whenever success is true, because the ArrayList copy
                    // constructor rejects null.
                    fragment.feeds = new ArrayList<>(items);
                    if (fragment.feeds != null && fragment.feeds.size() > 0) {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
                        fragment.adapter.setItems(fragment.feeds);

                    } else {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.swipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
                // A plain update stops the refresh spinner whether or not it succeeded, and leaves
                // load-more as it was.
                fragment.stopRefreshing();

                break;
            case UpdateType_Refresh:
            case UpdateType_LoadMore:
            case UpdateType_Delete:
                if (success) {
                    fragment.feeds = new ArrayList<>(items);
                    if (fragment.feeds != null && fragment.feeds.size() > 0) {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
                        fragment.adapter.setItems(fragment.feeds);
                        fragment.stopRefreshing();
                        // Refresh and delete results always turn load-more back on; only a
                        // load-more result consults hasMore.
                        if (updateType == ListPresenter.UpdateType.UpdateType_LoadMore) {
                            fragment.swipeRefreshLayout.setLoadMoreEnabled(hasMore ? false : true);
                            if (hasMore) {
                                ToastUtils.showError(AppUtils.getStringRes(R.string.feedflow_nomore));
                            }
                        } else {
                            fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                        }
                    } else {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.swipeRefreshLayout.setVisibility(View.GONE);
                        fragment.stopRefreshing();
                        fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                    }
                } else {
                    // A failed refresh, load-more or delete keeps the old list on screen and only
                    // ends the spinner.
                    fragment.stopRefreshing();
                    fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                }
                break;
            default:
                break;
        }
        fragment.recyclerView.post(new FeedScrollPositionRunnable(this));
    }
}
