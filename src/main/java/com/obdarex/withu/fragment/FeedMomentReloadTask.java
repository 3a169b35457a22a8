/*
 * Ends the moment list's refresh state, first through the fragment and then by completing the
 * swipe layout.
 */
package com.obdarex.withu.fragment;

class FeedMomentReloadTask implements Runnable {
    final FeedMomentFragment fragment;

    FeedMomentReloadTask(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopRefreshing();
        fragment.swipeRefreshLayout.complete();
    }
}
