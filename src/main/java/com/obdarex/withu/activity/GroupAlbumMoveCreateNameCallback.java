/*
 * Handles the name entered to create a group album from the move-target list. With a network, a
 * non-empty name sends a create command for the activity's group, and an empty name shows a hint
 * instead.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.core.process.command.GroupAlbumCommands;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.RenameDialog.RenameCallback;

class GroupAlbumMoveCreateNameCallback implements RenameCallback {

  final GroupAlbumMoveListActicity activity;
  
  GroupAlbumMoveCreateNameCallback(GroupAlbumMoveListActicity activity){
    this.activity = activity;
  }
  
  public boolean onConfirm(String name) {
    boolean result;
    // No network shows the no-network toast and returns false before the name is looked at.
    if (!NetworkUtil.isNetworkAvailable(activity)) {
      ToastUtils.showMessage(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
      result = false;
    } else {
      if (!TextUtils.isEmpty(name)) {
        GroupAlbumCommands.sendCreateGroupAlbum(activity.groupId, name);
      } else {
        ToastUtils.showMessage(AppUtils.getStringOrEmpty(R.string.group_album_create_name_empty));
      }
      // true is returned both when the command was sent and when the name was empty.
      result = true;
    }
    return result;
  }
}
