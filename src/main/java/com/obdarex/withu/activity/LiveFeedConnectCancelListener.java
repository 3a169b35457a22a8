/*
 * Confirm-button handler for the feed-connect failure dialog built in LiveFeedConnectTask; it only
 * cancels the dialog and keeps the recording screen open.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LiveFeedConnectCancelListener implements DialogInterface.OnClickListener {
  final LiveFeedConnectTask parent;

  LiveFeedConnectCancelListener(LiveFeedConnectTask parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
