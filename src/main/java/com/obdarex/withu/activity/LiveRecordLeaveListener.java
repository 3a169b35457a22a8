/*
 * Dialog button handler that cancels the dialog, exits the current live through the stream
 * controller and finishes the recording activity.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LiveRecordLeaveListener implements DialogInterface.OnClickListener {
  LiveRecordLeaveListener(LiveRecordActivity activity) {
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
