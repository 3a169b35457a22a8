/*
 * Task that posts ScrollToLastItemRunnable on the recycler view with a 300 ms delay, so the scroll
 * happens later rather than at once.
 */
package com.obdarex.withu.activity;

class ScrollToBottomRunnable implements Runnable {
    final FeedDetailActivity activity;

    ScrollToBottomRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void run() {
        this.activity.recyclerView.postDelayed(new ScrollToLastItemRunnable(this), 300);
    }
}
