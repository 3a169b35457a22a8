/*
 * Confirm-button handler for the transcoding notice shown by LivePlayStartTask: it cancels the
 * dialog, then closes the player activity through the parent task.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LiveDecodingDialogListener implements DialogInterface.OnClickListener {
  final LivePlayStartTask parent;

  LiveDecodingDialogListener(LivePlayStartTask parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    parent.activity.finish();
  }
}
