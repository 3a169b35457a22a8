/*
 * Asks MediaRefreshUtil to refresh the media entry for CameraSystemActivity's imagePath, which is
 * read when the task runs rather than when it is built.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.util.MediaRefreshUtil;

class CameraSystemRefreshTask implements Runnable {

    final CameraSystemActivity activity;

    CameraSystemRefreshTask(CameraSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaRefreshUtil.refreshMedia(activity.imagePath);
    }
}
