/*
 * Task that dismisses the feed detail loading dialog and then finishes the screen, the same two
 * steps as FeedDetailFinishRunnable.
 */
package com.obdarex.withu.activity;

class FinishAfterCloseRunnable implements Runnable {
    final FeedDetailActivity activity;

    FinishAfterCloseRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        this.activity.finish();
    }
}
