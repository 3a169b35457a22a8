/*
 * UI task that applies a group update event's progress to the album adapter and redraws the list,
 * but only when the event is non-null and belongs to this activity's group.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.event.GroupUpdateEvent;

class GroupAlbumRefreshTask implements Runnable{
  
  final GroupAlbumListActicity activity;
  final GroupUpdateEvent album;
  
  GroupAlbumRefreshTask(GroupAlbumListActicity activity, GroupUpdateEvent album){
    this.activity = activity;
    this.album = album;
  }
  
  public void run() {
    if (album == null || activity.groupId != album.getGroupId()) {
      return;
    }
    activity.albumAdapter.updateProgress(album);
    activity.listView.invalidateViews();
  }
}
