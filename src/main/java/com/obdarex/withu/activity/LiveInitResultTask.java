/*
 * Applies the live-init result on the UI thread.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.JyLiveInit;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class LiveInitResultTask implements Runnable {
  LiveInitResultTask(LiveRecordCallback callback, int code, JyLiveInit init, String message) {
    this.callback = callback;
    this.code = code;
    this.init = init;
    this.message = message;
  }

  @Override
  public void run() {
    if (code == 0) {
      // Later calls such as exitLive and sendLiveCover read the live id from liveInit, so this
      // must run first.
      callback.activity.liveInit = init;
    } else {
      // Code 1000 shows the generic network-error text; any other failure shows the server message
      // as given.
      if (code == 1000) {
        ToastUtils.showErrorToast(R.string.error_neterror);
      } else {
        ToastUtils.showErrorToast(message);
      }
    }
  }

  final LiveRecordCallback callback;
  final int code;
  final JyLiveInit init;
  final String message;
}
