/*
 * Confirms photo deletion by closing the dialog and sending a delete command for the selected
 * photo ids in this group album.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

import com.obdarex.core.process.command.GroupAlbumCommands;

class GroupAlbumPhotoDeleteConfirmListener implements DialogInterface.OnClickListener {

  final GroupAlbumPhotoListActicity activity;

  GroupAlbumPhotoDeleteConfirmListener(GroupAlbumPhotoListActicity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    GroupAlbumCommands.sendDeleteGroupAlbumPhotos(activity.groupId, activity.albumId,
        activity.getSelectedIds());
    // The selection is cleared once the ids are sent, so its size is 0 and the bottom actions get
    // disabled.
    activity.selectedPhotos.clear();
    activity.setBottomActionsDisabled(activity.selectedPhotos.size() == 0);
  }
}
