/*
 * Accepts mobile data: cancels the dialog, sets mobileAllowed so LiveRecordNetworkDialogListener
 * republishes without asking again, and restarts the camera publish.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LiveRecordRetryPublishListener implements DialogInterface.OnClickListener {
  LiveRecordRetryPublishListener(LiveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    activity.mobileAllowed = true;
    activity.cameraView.startPublish();
  }

  final LiveRecordActivity activity;
}
