package com.obdarex.withu.album;

import com.obdarex.withu.util.ToastUtils;

/**
 * Shows the delete failure toast; posted to the main looper.
 */
class DeletePhotoFailureToast implements Runnable {

    final GroupAlbumPhotoList owner;

    DeletePhotoFailureToast(GroupAlbumPhotoList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.show("删除失败");
    }
}
