package com.obdarex.withu.activity;

/**
 * Runnable that hides the loading indicator on the UI thread.
 */
class FeedDetailLoadingHideTask implements Runnable {

    private final FeedDetailActivity activity;

    FeedDetailLoadingHideTask(FeedDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Posted so dismissLoadingDialog runs on the UI thread.
     */
    public void run() {
        activity.dismissLoadingDialog();
    }
}
