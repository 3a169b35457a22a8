/*
 * Dialog confirm handler that cancels the dialog, sends the delete-photos command for the selected
 * ids of this group album, and refreshes the bottom actions' enabled state.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

import com.obdarex.core.process.command.GroupAlbumCommands;

class GroupAlbumPhotoMoveConfirmListener implements DialogInterface.OnClickListener {

  final GroupAlbumPhotoListActicity activity;

  GroupAlbumPhotoMoveConfirmListener(GroupAlbumPhotoListActicity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    GroupAlbumCommands.sendDeleteGroupAlbumPhotos(activity.groupId, activity.albumId,
        activity.getSelectedIds());
    // The selection is not cleared here, so the actions stay enabled when photos were selected.
    activity.setBottomActionsDisabled(activity.selectedPhotos.size() == 0);
  }
}
