/*
 * Cancel button of the save-on-2G/3G dialog: it closes the dialog, and no photos are saved.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class GroupAlbumSaveCancelListener implements DialogInterface.OnClickListener {
  
  final GroupAlbumPhotoSaveActions owner;
  
  GroupAlbumSaveCancelListener(GroupAlbumPhotoSaveActions owner){
    this.owner = owner;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
