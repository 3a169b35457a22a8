/*
 * Continue button of the mobile-data warning: it cancels the dialog first, then publishes through
 * the activity held by the click listener that built it.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class NetworkWarningConfirmListener implements DialogInterface.OnClickListener {
    final FeedPublishClickListener publishListener;

    NetworkWarningConfirmListener(FeedPublishClickListener feedPublishClickListener) {
        this.publishListener = feedPublishClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.publishListener.activity.publish();
    }
}
