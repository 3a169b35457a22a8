/*
 * UI-thread task from CameraPreviewCallback.onCameraOpened: it shows the no-camera toast when
 * opening failed and does nothing when it succeeded.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class NoCameraTask implements Runnable {
    final CameraPreviewCallback owner;
    final boolean cameraOpened;

    NoCameraTask(final CameraPreviewCallback owner, final boolean cameraOpened) {
        this.owner = owner;
        this.cameraOpened = cameraOpened;
    }

    @Override
    public void run() {
        if (!cameraOpened) {
            ToastUtils.showToast(R.string.no_camera_start);
        }
    }
}
