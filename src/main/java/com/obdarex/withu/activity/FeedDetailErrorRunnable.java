/*
 * Handles a failed detail request on the UI thread. It dismisses the loading dialog and shows the
 * error text only when no feed has been loaded yet. It finishes the screen for three specific
 * result codes.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.FeedDetailResponse;
import com.obdarex.withu.util.ToastUtils;

class FeedDetailErrorRunnable implements Runnable {
    final FeedDetailActivity activity;
    final FeedDetailResponse error;

    FeedDetailErrorRunnable(FeedDetailActivity feedDetailActivity, FeedDetailResponse messageResponse) {
        this.activity = feedDetailActivity;
        this.error = messageResponse;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        // Once content is on screen, an error from a later request shows no toast, and the page
        // keeps its data.
        if (this.activity.feedContent == null) {
            ToastUtils.showError(this.error.getResultMsg());
        }
        // these result codes close the page
        if (this.error.getResultCode() == 80015 || this.error.getResultCode() == 100004 || this.error.getResultCode() == 40020) {
            this.activity.finish();
        }
    }
}
