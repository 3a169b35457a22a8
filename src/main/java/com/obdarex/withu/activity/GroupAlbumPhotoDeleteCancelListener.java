/*
 * Dialog button handler that just cancels the dialog; the selected photos stay selected.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class GroupAlbumPhotoDeleteCancelListener implements DialogInterface.OnClickListener {

  final GroupAlbumPhotoListActicity activity;

  GroupAlbumPhotoDeleteCancelListener(GroupAlbumPhotoListActicity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
