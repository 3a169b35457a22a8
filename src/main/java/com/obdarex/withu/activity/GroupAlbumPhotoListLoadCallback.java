/*
 * Receives a page of album photos and posts a GroupAlbumPhotoListUpdater with the list and the
 * page number to the UI thread, where the grid and the empty state are refreshed.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.withu.album.GroupAlbumPhotoList.GroupAlbumPhotoListener;

import java.util.List;

class GroupAlbumPhotoListLoadCallback implements GroupAlbumPhotoListener {

  final GroupAlbumPhotoListActicity activity;

  GroupAlbumPhotoListLoadCallback(GroupAlbumPhotoListActicity activity) {
    this.activity = activity;
  }

  @Override
  public void onPhotosChanged(final int page, final List<JyGroupAlbumPhoto> photos) {
    activity.runOnUiThread(new GroupAlbumPhotoListUpdater(this, photos, page));
  }
}
