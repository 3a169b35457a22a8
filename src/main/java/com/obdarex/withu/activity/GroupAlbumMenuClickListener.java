/*
 * Click handler that calls the list activity's onMenuClick unless isDoubleClick flags the tap as a
 * repeat.
 */
package com.obdarex.withu.activity;

import android.view.View;

class GroupAlbumMenuClickListener implements View.OnClickListener {

  final GroupAlbumListActicity activity;

  GroupAlbumMenuClickListener(GroupAlbumListActicity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    if (!activity.isDoubleClick(view)) {
      activity.onMenuClick();
    }
  }
}
