package com.obdarex.withu.activity;

import com.obdarex.withu.camera.CameraManager;

/**
 * Started off the UI thread while the screen is built: the camera may open as soon as its
 * surface is there.
 */
class CameraStartTask implements Runnable {
    final CameraActivity activity;

    CameraStartTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CameraManager.getInstance(activity).onResume();
    }
}
