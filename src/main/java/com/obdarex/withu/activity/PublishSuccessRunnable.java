/*
 * Completes a successful publish: it dismisses the loading dialog, shows the success toast, and
 * finishes the publish screen, in that order.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class PublishSuccessRunnable implements Runnable {
    final FeedPublishCallback publishCallback;

    PublishSuccessRunnable(FeedPublishCallback feedPublishCallback) {
        this.publishCallback = feedPublishCallback;
    }

    @Override
    public void run() {
        this.publishCallback.activity.dismissLoadingDialog();
        ToastUtils.show(AppUtils.getStringOrEmpty(R.string.feedpublish_result_success));
        this.publishCallback.activity.finish();
    }
}
