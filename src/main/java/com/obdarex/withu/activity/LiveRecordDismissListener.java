/*
 * Dialog button handler that cancels the dialog and exits the current live through the stream
 * controller, while the recording activity stays open.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LiveRecordDismissListener implements DialogInterface.OnClickListener {
  LiveRecordDismissListener(LiveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    activity.streamController.exitLive(activity.liveInit.getLiveId());
  }

  final LiveRecordActivity activity;
}
