package com.obdarex.withu.activity;

import android.content.DialogInterface;

/**
 * Relocate button. It closes the dialog and retries through requestLocation.
 */
class LocationRetryListener implements DialogInterface.OnClickListener {
  final LiveRecordLocationCallback parent;

  LocationRetryListener(LiveRecordLocationCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    dialog.cancel();
    parent.activity.requestLocation();
  }
}
