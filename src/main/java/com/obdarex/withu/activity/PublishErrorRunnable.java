/*
 * Shows a publish failure: it dismisses the loading dialog and toasts the message exactly as
 * received, leaving the publish screen open.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.util.ToastUtils;

class PublishErrorRunnable implements Runnable {
    final FeedPublishCallback publishCallback;
    final String message;

    PublishErrorRunnable(FeedPublishCallback feedPublishCallback, String str) {
        this.publishCallback = feedPublishCallback;
        this.message = str;
    }

    @Override
    public void run() {
        this.publishCallback.activity.dismissLoadingDialog();
        ToastUtils.show(this.message);
    }
}
