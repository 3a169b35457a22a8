/*
 * When a grid photo is clicked, opens AlbumActivity at that photo's index within the group, with a
 * fixed last argument of 1.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.adapter.PhotoGridAdapter.PhotoSelectListener;

class GroupAlbumPhotoAlbumSelectListener implements PhotoSelectListener {

  final GroupAlbumPhotoListActicity activity;

  GroupAlbumPhotoAlbumSelectListener(GroupAlbumPhotoListActicity activity) {
    this.activity = activity;
  }

  @Override
  public void onPhotoClick(int index) {
    AlbumActivity.startAtPosition(activity, activity.groupId, index, 1);
  }
}
