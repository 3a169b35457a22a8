/*
 * Task that dismisses the feed detail loading dialog and then finishes the screen;
 * FinishAfterCloseRunnable has the same body.
 */
package com.obdarex.withu.activity;

class FeedDetailFinishRunnable implements Runnable {
    final FeedDetailActivity activity;

    FeedDetailFinishRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        this.activity.finish();
    }
}
