/*
 * Forwards camera preview frames from the call hub to the current call's main video channel as
 * NV21 data.
 */
package com.obdarex.withu.voip;

import android.hardware.Camera;

import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.voip.common.VoipCallHub;

class CameraFrameForwarder extends VoipCallHub.VideoFrameListener {
    final FloatWindowService service;

    CameraFrameForwarder(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onCameraOpened(boolean isOpen) {

    }

    @Override
    public void onPreviewFrame(byte[] frameData, Camera camera, int orientation) {
        try {
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            int width = previewSize.width;
            int height = previewSize.height;
            // Orientation in degrees becomes quarter turns, so 270 gives 3, which is then passed
            // as a char.
            int frameDegree = orientation / 90;

            // Frames that arrive with no current call are dropped; any exception, such as one from
            // reading camera parameters, is logged and that frame is skipped.
            if (service.engineLoader.getCurrentCallInfo() != null) {
                service.engineLoader.getCurrentCallInfo().sendDataOnMainVideoChannel(EngineSdkVideoPixelFormat.ES_PIXEL_FORMAT_NV21, width, height, (char) frameDegree, frameData);
            }
        } catch (Exception e) {
            Logger.error("WithU", "", e);
        }

    }
}
