/*
 * Handles taps in the move-target album list. The first row opens the create-album dialog, and any
 * other row returns that album's id to the caller and closes the screen.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.AlbumInfo;

class GroupAlbumMoveItemClickListener implements AdapterView.OnItemClickListener{
  
  final GroupAlbumMoveListActicity activity;
  
  GroupAlbumMoveItemClickListener(GroupAlbumMoveListActicity activity){
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
    if (position == 0) {
      activity.showCreateAlbumDialog();
    } else {
      // Row 0 is the create entry, so row n maps to albums index n - 1; e.g. position 3 picks
      // albums.get(2).
      final AlbumInfo album = (AlbumInfo) activity.albums.get(position - 1);
      // The activity's own launch intent is reused as the result, so its original extras travel
      // back along with move_album.
      final Intent intent = activity.getIntent();
      intent.putExtra("move_album", album.getAlbumId());
      // The caller reads the chosen album id from move_album.
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }
}
