/*
 * Stand-in (renderer): the GLSurfaceView renderer of a watched live's decoded YUV frames. It takes
 * the frames and releases the codec buffers it is given; it draws nothing.
 */
package com.dortarix.vinnylive;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds each SurfaceBuffer until a newer one replaces it or the next onDrawFrame, releasing it
 * then under the object's lock; IsWaitting always answers false.
 */
public class YUVRender implements GLSurfaceView.Renderer {

    private int width;
    private int height;
    private Rect rect;
    private byte[] frame;
    private SurfaceBuffer surfaceBuffer;

    public void setMiddleScreen() {
    }

    public void SetupRender(int width, int height, Rect rect) {
        this.width = width;
        this.height = height;
        this.rect = rect;
    }

    public boolean IsWaitting() {
        return false;
    }

    public void setYUVData(byte[] y, byte[] u, byte[] v) {
        frame = y;
    }

    public void setYUVDataAll(byte[] yuv) {
        frame = yuv;
    }

    public synchronized void setSurfaceBuffer(SurfaceBuffer buffer) {
        if (surfaceBuffer != null) {
            surfaceBuffer.ReleaseCodecInfo();
        }
        surfaceBuffer = buffer;
    }

    public void awaitRenderEvent() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        if (surfaceBuffer != null) {
            surfaceBuffer.ReleaseCodecInfo();
            surfaceBuffer = null;
        }
    }
}
