/*
 * Receives album data updates for an AlbumActivity. Group updates are ignored, each member map is
 * stored directly into the activity's itemMap, and it always asks for hidden entries to be
 * included.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class AlbumDataCallback extends EmptyDataListener{
  
  final AlbumActivity activity;
  
  AlbumDataCallback(AlbumActivity activity){
    this.activity = activity;
  }
  
  @Override
  public void onGroupUpdated(GroupInfo groupInfo) {
    
  }

  public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
    activity.itemMap = photos;
  }

  public boolean includeHidden() {
    return true;
  }

}
