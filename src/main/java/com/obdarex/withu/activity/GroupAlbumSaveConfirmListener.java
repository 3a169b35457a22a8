/*
 * Confirm button of the save-on-2G/3G dialog: it closes the dialog, then saves through the
 * activity's savePhotos.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class GroupAlbumSaveConfirmListener implements DialogInterface.OnClickListener {

  final GroupAlbumPhotoSaveActions owner;

  GroupAlbumSaveConfirmListener(GroupAlbumPhotoSaveActions owner) {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    owner.activity.savePhotos();
  }
}
