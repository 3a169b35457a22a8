/*
 * Stand-in for the VoIP SDK's native video renderer (it converts camera and call frames to YUV
 * planes and draws them with OpenGL). Renderers aren't rebuilt here: it takes the frames and draws
 * nothing, so the video surfaces stay blank.
 */
package com.obdarex.voip.jni;

public class NVDataRender {

    public void DrawInit() {
    }

    public void Draw() {
    }

    public void DrawFinish() {
    }

    /** true for an unmirrored picture (the front camera's own preview). */
    public void setNormalShow(boolean normal) {
    }

    /** Takes one NV21 camera frame. */
    public void ConvertNV212YUV(byte[] data, int width, int height) {
    }

    /** Takes one I420 frame from the engine's buffer. */
    public void Convert420P2YUV(long frameBuffer, int width, int height) {
    }
}
