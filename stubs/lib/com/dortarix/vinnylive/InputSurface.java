/*
 * Stand-in (renderer): the GL surface that feeds the H.264 encoder's input Surface with the
 * preview texture. It keeps the encoder's Surface and releases it; drawing into it is a
 * renderer's work and is not done here.
 */
package com.dortarix.vinnylive;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.view.Surface;

public class InputSurface {

    private Surface surface;
    private int textureId;
    private long presentationTime;

    public InputSurface(Surface surface, EGLContext sharedContext, int width, int height) {
        this.surface = surface;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void makeCurrent() {
    }

    public void ZoomDrawImage(SurfaceTexture texture) {
    }

    public void setPresentationTime(long nsecs) {
        presentationTime = nsecs;
    }

    public void swapBuffers() {
    }

    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
