package com.obdarex.withu.album;

import com.obdarex.withu.util.ToastUtils;

/**
 * Shows the move failure toast; posted to the main looper.
 */
class MovePhotoFailureToast implements Runnable {
    final GroupAlbumPhotoList owner;

    MovePhotoFailureToast(GroupAlbumPhotoList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.show("移动失败");
    }
}
