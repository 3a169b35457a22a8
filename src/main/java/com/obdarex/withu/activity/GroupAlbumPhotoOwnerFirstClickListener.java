/*
 * Left bottom button listener from GroupAlbumPhotoOwnerActions that takes the photo list out of
 * edit mode on each click.
 */
package com.obdarex.withu.activity;

import android.view.View;

class GroupAlbumPhotoOwnerFirstClickListener implements View.OnClickListener {
  
  final GroupAlbumPhotoOwnerActions owner;
  
  GroupAlbumPhotoOwnerFirstClickListener(GroupAlbumPhotoOwnerActions owner){
    this.owner = owner;
  }
  
  public void onClick(View v) {
    owner.activity.exitEditMode();
  }
}
