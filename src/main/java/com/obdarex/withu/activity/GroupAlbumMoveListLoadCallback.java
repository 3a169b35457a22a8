/*
 * Receives album list changes and forwards them through runOnUiThread to a
 * GroupAlbumMoveListUpdater, so the move list and its adapter are changed on the UI thread.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.withu.album.GroupMemberCache.GroupMemberListener;

import java.util.List;

class GroupAlbumMoveListLoadCallback implements GroupMemberListener {
  
  final GroupAlbumMoveListActicity activity;
  
  GroupAlbumMoveListLoadCallback(GroupAlbumMoveListActicity activity){
    this.activity = activity;
  }

  public void onMembersChanged(final List<AlbumInfo> albums) {
    activity.runOnUiThread(new GroupAlbumMoveListUpdater(this, albums));
  }
}
