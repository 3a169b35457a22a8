package com.obdarex.withu.activity;

/**
 * Clears the publish screen's input.
 */
class FeedPublishRefreshRunnable implements Runnable {
    final FeedPublishActivity activity;

    FeedPublishRefreshRunnable(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void run() {
        this.activity.clear();
    }
}
