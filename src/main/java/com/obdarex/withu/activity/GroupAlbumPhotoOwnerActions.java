/*
 * Supplies bottom bar listeners for the photo list: the left button leaves edit mode, the right
 * gets a listener whose click does nothing, and the middle has none.
 */
package com.obdarex.withu.activity;

import android.view.View;

class GroupAlbumPhotoOwnerActions extends GroupAlbumPhotoListActicity.BottomBarListeners{

  final GroupAlbumPhotoListActicity activity;
  
  GroupAlbumPhotoOwnerActions(GroupAlbumPhotoListActicity activity){
    // BottomBarListeners is an inner class of the activity, so the enclosing instance must be
    // named in the super call.
    activity.super();
    this.activity = activity;
  }
  
  @Override
  View.OnClickListener onLeftClick() {
    return new GroupAlbumPhotoOwnerFirstClickListener(this);
  }

  @Override
  View.OnClickListener onMiddleClick() {
    return null;
  }

  @Override
  View.OnClickListener onRightClick() {
    return new GroupAlbumPhotoOwnerSecondClickListener(this);
  }
}
