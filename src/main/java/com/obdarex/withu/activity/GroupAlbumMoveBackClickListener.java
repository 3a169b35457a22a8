/*
 * Click handler that finishes the album move list activity unless isDoubleClick flags the tap as a
 * repeat.
 */
package com.obdarex.withu.activity;

import android.view.View;

class GroupAlbumMoveBackClickListener implements View.OnClickListener{

  final GroupAlbumMoveListActicity activity;
  
  GroupAlbumMoveBackClickListener(GroupAlbumMoveListActicity activity){
    this.activity = activity;
  }    
  
  public void onClick(View view) {
    if (!activity.isDoubleClick(view)) {
      activity.finish();
    }
  }
}
