/*
 * Draws each main video frame into one of the video fragment's two surfaces: the small one when
 * smallSwapped is set, otherwise the big one. Each frame is converted, the layout is sized with
 * the derived orientation, and then a redraw is requested.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;

class MainVideoDataListener extends CallDataAdapter {

    final MVoipVideoFragment videoFragment;
    MainVideoDataListener(MVoipVideoFragment fragment) {
        this.videoFragment = fragment;
    }

    @Override
    public void onMainVideoData(final long callId, final long frameBuffer, final int width,
            final int height, final char orientation, final EngineSdkVideoPixelFormat format) {
        // A quotient of 1 selects orientation 1, otherwise the remainder is used
        final int temp = (int) orientation / 4;
        // For example, orientation 6 gives quotient 1 and so 1, though its remainder is 2;
        // orientation 3 gives 3; orientation 9 gives quotient 2, so its remainder 1 is used.
        int remainData = (int) orientation % 4;
        final int localY;
        if (temp == 1) {
            localY = 1;
        } else {
            localY = remainData;
        }

        if (videoFragment.smallSwapped) {
            // If any of the render, renderer or surface is not set yet, the frame is dropped
            // rather than drawn on the other surface.
            if (videoFragment.smallRender == null || videoFragment.smallRenderer == null || videoFragment.smallSurface == null) {
                return;
            }
            videoFragment.smallRender.setNormalShow(false);
            videoFragment.smallRender.Convert420P2YUV(frameBuffer, width, height);
            videoFragment.smallRenderer.updateLayout(width, height, localY);
            videoFragment.smallSurface.requestRender();
        } else {
            if (videoFragment.bigRender == null || videoFragment.bigRenderer == null || videoFragment.bigSurface == null) {
                return;
            }
            videoFragment.bigRender.setNormalShow(false);
            videoFragment.bigRender.Convert420P2YUV(frameBuffer, width, height);
            videoFragment.bigRenderer.updateLayout(width, height, localY);
            videoFragment.bigSurface.requestRender();
        }
    }

}
