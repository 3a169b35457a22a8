/*
 * Reacts on the UI thread to the live-sync result that LiveRecordCallback reports.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ConfirmDialog;

class LiveFeedConnectTask implements Runnable {
  LiveFeedConnectTask(LiveRecordCallback callback, int code) {
    this.callback = callback;
    this.code = code;
  }

  @Override
  public void run() {
    // A nonzero code shows a dialog that only its buttons can close, because back and outside taps
    // are disabled.
    if (code != 0) {
      new ConfirmDialog.Builder(callback.activity)
              .setLeftButton(AppUtils.getStringRes(R.string.cancel), new CancelExitListener(this))
              .setRightButton(AppUtils.getStringRes(R.string.confirm), new LiveFeedConnectCancelListener(this))
              .setCanceledOnTouchOutside(false).setCancelable(false)
              .setMessage(AppUtils.getStringRes(R.string.live_publish_feed_connect))
              .create().show();
    } else {
      // Code 0 sets isPaused, which makes LiveRecordEventListener skip publishLive and the cover
      // snapshot on the next publish connect.
      callback.activity.isPaused = true;
    }
  }

  final LiveRecordCallback callback;
  final int code;
}
