/*
 * UI-thread task that stores the new album list on the activity and gives that same list to the
 * adapter, so row positions and click lookups match.
 */
package com.obdarex.withu.activity;

import java.util.List;

class GroupAlbumListUpdater implements Runnable{
  
  final GroupAlbumListLoadCallback owner;
  final List albums;
  
  GroupAlbumListUpdater(GroupAlbumListLoadCallback owner, List albums){
    this.owner = owner;
    this.albums = albums;
  }

  public void run() {
    owner.activity.albums = albums;
    owner.activity.albumAdapter.setAlbums(albums);
  }
}
