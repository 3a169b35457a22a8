/*
 * Camera preview callback that passes each frame, the camera and the hub's previewConfig (read
 * again on every frame) to VoipCallHub.processPreviewFrame.
 */
package com.obdarex.withu.voip.common;

import android.hardware.Camera;

/**
 * 将相机预览帧转发给 VoipCallHub
 */
class CameraPreviewForwarder implements Camera.PreviewCallback {

    final VoipCallHub callback;

    CameraPreviewForwarder(VoipCallHub callback) {
        this.callback = callback;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        callback.processPreviewFrame(data, camera, callback.previewConfig);
    }
}
