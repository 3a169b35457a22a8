/*
 * UI-thread task that passes the new albums through the activity's filterAlbums, stores the
 * filtered list, and gives that same list to the adapter so row positions match.
 */
package com.obdarex.withu.activity;

import java.util.List;

class GroupAlbumMoveListUpdater implements Runnable{

  final GroupAlbumMoveListLoadCallback owner;
  final List albums;
  
  GroupAlbumMoveListUpdater(GroupAlbumMoveListLoadCallback owner, List albums){
    this.owner = owner;
    this.albums = albums;
  }
  
  public void run() {
    owner.activity.albums = owner.activity.filterAlbums(albums);
    owner.activity.albumAdapter.setAlbums(owner.activity.albums);
  }
}
