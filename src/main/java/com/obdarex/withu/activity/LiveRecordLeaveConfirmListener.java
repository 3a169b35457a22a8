/*
 * Leave-confirm handler: it cancels the dialog, exits the live identified by liveInit, which must
 * already be set, and then finishes the recording activity.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LiveRecordLeaveConfirmListener implements DialogInterface.OnClickListener {
  LiveRecordLeaveConfirmListener(LiveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    activity.streamController.exitLive(activity.liveInit.getLiveId());
    activity.finish();
  }

  final LiveRecordActivity activity;
}
