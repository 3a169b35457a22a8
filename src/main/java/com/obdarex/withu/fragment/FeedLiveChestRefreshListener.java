/*
 * Connects the swipe layout's refresh gesture to the live-chest fragment and keeps no state beyond
 * that fragment.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FeedLiveChestRefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener {
    final FeedLiveChestFragment fragment;

    FeedLiveChestRefreshListener(final FeedLiveChestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh on this screen is handled by refreshList.
        fragment.refreshList();
    }
}
