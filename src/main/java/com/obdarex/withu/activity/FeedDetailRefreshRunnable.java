/*
 * In direct mode, reloads the detail data and shows the loading dialog first only if no feed is
 * displayed yet; outside direct mode it does nothing.
 */
package com.obdarex.withu.activity;

class FeedDetailRefreshRunnable implements Runnable {
    final FeedDetailDataListener dataListener;

    FeedDetailRefreshRunnable(FeedDetailDataListener feedDetailDataListener) {
        this.dataListener = feedDetailDataListener;
    }

    @Override
    public void run() {
        if (this.dataListener.activity.isDirectMode) {
            if (this.dataListener.activity.feedContent == null) {
                this.dataListener.activity.showLoading();
            }
            this.dataListener.activity.feedLoader.requestData();
        }
    }
}
