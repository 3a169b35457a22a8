/*
 * Cancel-button handler for the relocate dialog opened by LiveRecordLocationCallback; it only
 * closes the dialog and does not retry the location lookup.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnClickListener {
  final LiveRecordLocationCallback parent;

  LocationCancelListener(LiveRecordLocationCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    dialog.cancel();
  }

}
