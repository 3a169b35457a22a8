/*
 * Applies a loaded photo list on the UI thread. It stores the list on the activity and in
 * AlbumManager.photos, then shows either the grid or the empty text depending on whether any
 * photos came back.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.withu.album.AlbumManager;

import java.util.ArrayList;
import java.util.List;

class GroupAlbumPhotoListUpdater implements Runnable{

  final GroupAlbumPhotoListLoadCallback owner;
  final List photos;
  final int page;
  
  GroupAlbumPhotoListUpdater(GroupAlbumPhotoListLoadCallback owner, List photos, int page){
    this.owner = owner;
    this.photos = photos;
    this.page = page;
  }
  
  public void run() {
    // The list must be an ArrayList or this cast throws; the same object is then shared with
    // AlbumManager.
    owner.activity.photoList = (ArrayList<JyGroupAlbumPhoto>) photos;
    AlbumManager.photos = owner.activity.photoList;
    if (owner.activity.photoList.size() > 0) {
      owner.activity.emptyText.setVisibility(View.GONE);
      owner.activity.bottomRightText.setVisibility(View.VISIBLE);
      owner.activity.gridView.setVisibility(View.VISIBLE);
      // The adapter is updated only when there are photos; an empty result hides the grid without
      // touching its data.
      owner.activity.photoAdapter.setPhotos(owner.activity.photoList);
    } else {
      owner.activity.emptyText.setVisibility(View.VISIBLE);
      owner.activity.bottomRightText.setVisibility(View.GONE);
      owner.activity.gridView.setVisibility(View.GONE);
    }
    // Only page 1 makes the grid jump back to the first item; other pages keep the scroll
    // position.
    if (page == 1) {
      owner.activity.gridView.setSelection(0);
    }
  }
}
