/*
 * Dialog button handler that finishes the recording activity at once; unlike the other handlers
 * here, it does not cancel the dialog itself.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LiveRecordFinishDialogListener implements DialogInterface.OnClickListener {
  LiveRecordFinishDialogListener(LiveRecordActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }

  final LiveRecordActivity activity;
}
