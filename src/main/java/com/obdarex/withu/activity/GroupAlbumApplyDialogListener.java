/*
 * Dialog button handler that cancels the dialog and then starts
 * ApplyGroupActivity.startApplyByLink with the list activity's groupId and groupType and a fixed
 * last argument of 1.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class GroupAlbumApplyDialogListener implements DialogInterface.OnClickListener {
  final GroupAlbumListActicity activity;
  
  GroupAlbumApplyDialogListener(GroupAlbumListActicity activity){
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    ApplyGroupActivity.startApplyByLink(activity, activity.groupId, activity.groupType, 1);
  }
}
