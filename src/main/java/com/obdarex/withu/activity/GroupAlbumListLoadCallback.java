/*
 * Receives album list changes and forwards them through runOnUiThread to a GroupAlbumListUpdater,
 * so the activity's list and adapter are changed on the UI thread.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.withu.album.GroupMemberCache.GroupMemberListener;

import java.util.List;

class GroupAlbumListLoadCallback implements GroupMemberListener {
  
  final GroupAlbumListActicity activity;
  
  GroupAlbumListLoadCallback(GroupAlbumListActicity activity){
    this.activity = activity;
  } 

  @Override
  public void onMembersChanged(final List<AlbumInfo> albums) {
    activity.runOnUiThread(new GroupAlbumListUpdater(this, albums));
  }
}
