/*
 * Reacts to the outcome of an album create, delete or update command on the group album list
 * screen. It checks the response's type first, then its result code, treating 0 as success. A
 * created album opens its photo list, a failure shows a fixed toast, and other response types are
 * ignored.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.core.process.event.AlbumDeleteResponse;
import com.obdarex.core.process.event.AlbumResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.AlbumUpdateResponse;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class GroupAlbumOperationResultHandler implements Runnable {

  final GroupAlbumListActicity activity;
  final ResponseEntity result;

  GroupAlbumOperationResultHandler(GroupAlbumListActicity activity, ResponseEntity result) {
    this.activity = activity;
    this.result = result;
  }

  public void run() {
    if ((result instanceof AlbumResponse)) {
      final AlbumResponse lastResult = (AlbumResponse) result;
      if (lastResult.getResultCode() == 0) {
        // The new album's photo list opens only if the list screen is still on top, so a result
        // that arrives after the user has left does not pull them back.
        if (AppUtils.isTopActivity(activity, GroupAlbumListActicity.class.getName())) {
          final AlbumInfo albumInfo = lastResult.getAlbum();
          GroupAlbumPhotoListActicity.start(activity, activity.groupId, albumInfo.getAlbumId(), albumInfo.getTitle(),
              albumInfo.getUid());
        }
      } else {
        ToastUtils.showMessage("创建失败");
      }
    } else if ((result instanceof AlbumDeleteResponse)) {
      
      final AlbumDeleteResponse lastResult = (AlbumDeleteResponse) result;
      // A successful delete or update shows nothing here; only a nonzero code produces a toast.
      if (lastResult.getResultCode() != 0) {
        ToastUtils.showMessage("删除失败");
      }
    } else if ((result instanceof AlbumUpdateResponse)) {
      
      final AlbumUpdateResponse lastResult = (AlbumUpdateResponse) result;
      if (lastResult.getResultCode() != 0) {
        ToastUtils.showMessage("修改失败");
      }
    }
  }
}
