/*
 * Opens the photo list of the tapped album in the group album list. Guests open it with the group
 * type attached, and members open it without one.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class GroupAlbumItemClickListener implements AdapterView.OnItemClickListener{

  final GroupAlbumListActicity activity;
  
  GroupAlbumItemClickListener(GroupAlbumListActicity activity){
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    // Positions count list headers, so these are subtracted; e.g. with one header, position 3 maps
    // to albums index 2. Taps on headers or past the end are ignored.
    final int index = position - activity.listView.getHeaderViewsCount();
    if (index >= 0 && index < activity.albums.size()) {
      final AlbumInfo album = (AlbumInfo) activity.albums.get(index);
      if (activity.isGuest) {
        // A missing group type is replaced by the open-group string and stored back on the
        // activity, so later taps reuse it.
        if (activity.groupType == null) {
          activity.groupType = AppUtils.getStringRes(R.string.creategroup_grouptype_open);
        }
        GroupAlbumPhotoListActicity.startWithGroupName(activity, activity.groupId, album.getAlbumId(), album.getTitle(),
            activity.groupType, album.getUid());
      } else {
        
        GroupAlbumPhotoListActicity.start(activity, activity.groupId, album.getAlbumId(), album.getTitle(), album.getUid());
      }
    }
  }
}
