/*
 * Carries the result of a camera open attempt to the main looper and calls the owner's listener. A
 * failure passes null and 0.
 */
package com.obdarex.analytics.camera;

import android.hardware.Camera;

class OpenCameraTask implements Runnable {
    final CameraStreamer owner;
    final Camera camera;
    final int cameraId;
    final boolean opened;

    OpenCameraTask(CameraStreamer owner, Camera camera, int cameraId, boolean opened) {
        this.owner = owner;
        this.camera = camera;
        this.cameraId = cameraId;
        this.opened = opened;
    }

    @Override
    public void run() {
        owner.listener.onCameraOpened(camera, cameraId, opened);
    }
}
