/*
 * Forwards each SurfaceTexture frame-available callback to native code through a synchronized
 * method, so calls on one listener instance reach _onFrameAvailable one at a time.
 */
package com.dortarix.vinnylive;

import android.graphics.SurfaceTexture;

public class NativeOnFrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        signalNewFrame(surfaceTexture);
    }

    private static native void _onFrameAvailable(SurfaceTexture surfaceTexture);

    private synchronized void signalNewFrame(SurfaceTexture surfaceTexture) {
        _onFrameAvailable(surfaceTexture);
    }
}
