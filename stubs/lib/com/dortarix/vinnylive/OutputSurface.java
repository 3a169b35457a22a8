/*
 * Stand-in (renderer): the GL surface the camera preview is drawn through before the H.264
 * encoder takes it. It keeps the camera's SurfaceTexture and passes on its "frame available"
 * calls; the drawing itself (drawImage, swapBuffers) is a renderer's work and is not done here.
 */
package com.dortarix.vinnylive;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.SurfaceView;

public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {

    public interface FrameAvailableCallback {
        void onFrameAvailable();
    }

    private static int nextTextureId = 1;

    private final int textureId;
    private SurfaceTexture surfaceTexture;
    private FrameAvailableCallback callback;

    public OutputSurface(int width, int height, SurfaceView view) {
        textureId = nextTextureId++;
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    public void setFrameAvailableCallback(FrameAvailableCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        FrameAvailableCallback cb = callback;
        if (cb != null) {
            cb.onFrameAvailable();
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public EGLContext getEGLContext() {
        return EGL14.EGL_NO_CONTEXT;
    }

    public int getTextureID() {
        return textureId;
    }

    public void drawImage() {
    }

    public void swapBuffers() {
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        callback = null;
    }
}
