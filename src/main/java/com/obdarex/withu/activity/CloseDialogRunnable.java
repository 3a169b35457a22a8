/*
 * Task that only dismisses the feed detail screen's loading dialog and leaves the screen open.
 */
package com.obdarex.withu.activity;

class CloseDialogRunnable implements Runnable {
    final FeedDetailActivity activity;

    CloseDialogRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
    }
}
