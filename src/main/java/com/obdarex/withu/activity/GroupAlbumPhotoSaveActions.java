/*
 * Bottom bar actions for the selected photos. Each method acts as soon as it is called and returns
 * null instead of a listener. Left saves photos, middle opens the move-target list for a result,
 * and right shows the delete dialog.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.sdk.net.NetworkTypeUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ConfirmDialog;

class GroupAlbumPhotoSaveActions extends GroupAlbumPhotoListActicity.BottomBarListeners{
  
  final GroupAlbumPhotoListActicity activity;
  
  GroupAlbumPhotoSaveActions(GroupAlbumPhotoListActicity activity){
    activity.super();
    this.activity = activity;
  }
  
  @Override
  View.OnClickListener onLeftClick() {
    final String netType = NetworkTypeUtils.getNetworkType(activity);
    // On 2G or 3G a confirm dialog asks first, and saving runs only from its confirm button; every
    // other network type saves at once.
    if ("2G".equals(netType) || "3G".equals(netType)) {
      final ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
          .setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel), new GroupAlbumSaveCancelListener(this))
          .setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new GroupAlbumSaveConfirmListener(this))
          .setMessage(AppUtils.getStringRes(R.string.group_album_photo_save_hint))
          .create();
      dialog.show();
    } else {
      activity.savePhotos();
    }
    return null;
  }

  @Override
  View.OnClickListener onMiddleClick() {
    // Request code 3000 identifies the move screen's result when it comes back to the activity.
    GroupAlbumMoveListActicity.startForResult(activity, activity.groupId, activity.albumId,
        3000);
    return null;
  }

  @Override
  View.OnClickListener onRightClick() {
    activity.showDeleteDialog();
    return null;
  }
}
