/*
 * Tracks photo selection for the grid in the activity's selectedPhotos map, keyed by photo. Every
 * select or deselect refreshes the bottom actions, disabling them when nothing is selected.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.withu.activity.callback.GroupAlbumCallback;

class GroupAlbumPhotoSelectionCallback implements GroupAlbumCallback {
  
  final GroupAlbumPhotoListActicity activity;

  GroupAlbumPhotoSelectionCallback(GroupAlbumPhotoListActicity activity){
    this.activity = activity;
  }
  
  @Override
  public boolean isSelected(JyGroupAlbumPhoto item) {
    return activity.selectedPhotos.containsKey(item);
  }

  @Override
  public void select(JyGroupAlbumPhoto item) {
    // Only the key marks selection; selecting a photo twice still leaves a single entry.
    activity.selectedPhotos.put(item, false);
    activity.setBottomActionsDisabled(activity.selectedPhotos.size() == 0);
  }

  @Override
  public void deselect(JyGroupAlbumPhoto item) {
    activity.selectedPhotos.remove(item);
    activity.setBottomActionsDisabled(activity.selectedPhotos.size() == 0);
  }
}
