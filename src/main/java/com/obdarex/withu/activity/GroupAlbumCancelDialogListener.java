/*
 * Dialog button handler that just cancels the dialog, leaving the group album list activity
 * unchanged.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class GroupAlbumCancelDialogListener implements DialogInterface.OnClickListener {
  final GroupAlbumListActicity activity;
  
  GroupAlbumCancelDialogListener(GroupAlbumListActicity activity){
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  } 
}
