/*
 * Draws incoming main video frames into the floating window. Each frame is converted by the
 * service's native renderer, the layout is updated for size and rotation, and a render is
 * requested from the GL surface.
 */
package com.obdarex.withu.voip;

import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.withu.voip.refactor.CallDataAdapter;

class VideoDataHandler extends CallDataAdapter {
    final FloatWindowService service;

    VideoDataHandler(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onMainVideoData(long buffer, long data, int width, int height, char degree, EngineSdkVideoPixelFormat pixelFormat) {
        // degree packs two values: degree / 4 and degree % 4
        int frameDegree = degree / 4;
        int cameraDegree = degree % 4;
        boolean isPortrait = frameDegree == 1;
        // Portrait frames always use rotation 1. Example: degree 6 gives 1 and 2, so rotate is 1;
        // degree 3 gives 0 and 3, so rotate is 3.
        int rotate = isPortrait ? 1 : cameraDegree;
        if (service.voipType != 2) {
            if (service.dataRender != null && service.renderer != null && service.glSurfaceView != null) {
                service.dataRender.setNormalShow(false);
                service.dataRender.Convert420P2YUV(data, width, height);
                service.renderer.updateLayout(width, height, rotate);
                service.glSurfaceView.requestRender();
            }
        }
    }
}
