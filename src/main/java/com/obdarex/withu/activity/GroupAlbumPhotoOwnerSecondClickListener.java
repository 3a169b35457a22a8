/*
 * Right bottom button listener from GroupAlbumPhotoOwnerActions; its click handler performs no
 * action.
 */
package com.obdarex.withu.activity;

import android.view.View;

class GroupAlbumPhotoOwnerSecondClickListener implements View.OnClickListener {
  
  final GroupAlbumPhotoOwnerActions owner;
  
  GroupAlbumPhotoOwnerSecondClickListener(GroupAlbumPhotoOwnerActions owner){
    this.owner = owner;
  }
  
  public void onClick(View v) {
  }
}
