/*
 * Cancel button of the mobile-data warning: it cancels the dialog without publishing, so the user
 * stays on the publish screen.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class NetworkWarningCancelListener implements DialogInterface.OnClickListener {
    final FeedPublishClickListener publishListener;

    NetworkWarningCancelListener(FeedPublishClickListener feedPublishClickListener) {
        this.publishListener = feedPublishClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
