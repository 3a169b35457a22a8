/*
 * Handles an album row's add action by posting a GroupAlbumItemOpener for that album to the UI
 * thread, where guest status decides what opens.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.withu.adapter.GroupAlbumAdapter.AlbumAddListener;

class GroupAlbumItemCallback implements AlbumAddListener{
  
  final GroupAlbumListActicity activity;
  
  GroupAlbumItemCallback(GroupAlbumListActicity activity){
    this.activity = activity;
  }
  
  public void onAddClick(AlbumInfo album) {
    activity.runOnUiThread(new GroupAlbumItemOpener(this, album));
  }
}
