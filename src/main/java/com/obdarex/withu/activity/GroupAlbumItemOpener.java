/*
 * Runs on the UI thread for an album's add action. Guests get the apply-to-group dialog, while
 * members have the album stored as selectedAlbum before the picture picker is launched with fixed
 * arguments.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.AlbumInfo;

class GroupAlbumItemOpener implements Runnable{
  
  final GroupAlbumItemCallback owner;
  final AlbumInfo album;
  
  GroupAlbumItemOpener(GroupAlbumItemCallback owner, AlbumInfo album){
    this.owner = owner;
    this.album = album;
  }
  
  public void run() {
    if (owner.activity.isGuest) {
      owner.activity.showApplyGroupDialog();
    } else {
      owner.activity.selectedAlbum = album;
      PictureActivity.launchWithList(owner.activity,
          2000, 2, 100,
          null, 1);
    }
  }
}
