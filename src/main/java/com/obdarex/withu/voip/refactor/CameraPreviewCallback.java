/*
 * Handles each camera preview frame during a video call. The NV21 frame is sent with its size and
 * rotation to the current call's main video channel, then drawn locally in either the big or the
 * small renderer, chosen by the fragment's swap flag. Camera-open results are posted to the UI
 * thread as a NoCameraTask.
 */
package com.obdarex.withu.voip.refactor;

import android.hardware.Camera;

import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.voip.common.VoipCallHub;

/**
 * Keeps the fragment whose renderers, sizes, swap flag and activity each callback reads.
 */
class CameraPreviewCallback extends VoipCallHub.VideoFrameListener {
    final MVoipVideoFragment fragment;

    CameraPreviewCallback(final MVoipVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraOpened(final boolean opened) {
        fragment.activity.runOnUiThread(new NoCameraTask(this, opened));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera,
                  int rotation) {
        try {
            Camera.Size previewSize = camera.getParameters()
                    .getPreviewSize();
            // The fragment is told this frame's preview size on every frame, together with its
            // bigSize.
            fragment.onPreviewSizeChosen(previewSize, fragment.bigSize);
            // Degrees become quarter turns for the engine and the renderer; for example, 270
            // becomes 3 and is passed to the engine as char 3.
            rotation = rotation / 90;
            // Without a current call, the frame is only shown locally.
            if (EngineLoader.getInstance().getCurrentCallInfo() != null) {
                EngineLoader.getInstance().getCurrentCallInfo()
                        .sendDataOnMainVideoChannel(
                                EngineSdkVideoPixelFormat.ES_PIXEL_FORMAT_NV21,
                                previewSize.width, previewSize.height,
                                (char) rotation, data);
            }

            // When swapped, the local preview goes to the big surface; otherwise it goes to the
            // small one, and the other surface is not touched.
            if (fragment.smallSwapped) {
                // If any of the three is missing, the frame is still sent to the call but not
                // drawn.
                if (fragment.bigRender != null && fragment.bigRenderer != null
                        && fragment.bigSurface != null) {
                    // A facing value of 1 turns normal show on, and every other value turns it
                    // off.
                    if (VoipCallHub.getInstance().getCameraFacing() == 1) {
                        fragment.bigRender.setNormalShow(true);
                    } else {
                        fragment.bigRender.setNormalShow(false);
                    }


                    // Keep the order convert, updateLayout, requestRender, so the render request
                    // follows this frame's data and size.
                    fragment.bigRender.ConvertNV212YUV(data,
                            previewSize.width, previewSize.height);
                    fragment.bigRenderer.updateLayout(previewSize.width, previewSize.height, rotation);
                    fragment.bigSurface.requestRender();
                }

            } else {
                if (fragment.smallRender != null && fragment.smallRenderer != null
                        && fragment.smallSurface != null) {
                    if (VoipCallHub.getInstance().getCameraFacing() == 1) {
                        fragment.smallRender.setNormalShow(true);
                    } else {
                        fragment.smallRender.setNormalShow(false);
                    }

                    fragment.smallRender.ConvertNV212YUV(data,
                            previewSize.width, previewSize.height);
                    fragment.smallRenderer.updateLayout(previewSize.width, previewSize.height,
                            rotation);
                    fragment.smallSurface.requestRender();
                }


            }
        } catch (Exception e) {
            // A failure drops only this frame and is logged with an empty message; later frames
            // are processed as usual.
            Logger.logException("WithU", "", e);
        }
    }
}
