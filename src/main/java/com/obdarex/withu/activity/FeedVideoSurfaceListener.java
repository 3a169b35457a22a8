/*
 * Tracks the preview TextureView's surface for FeedVideoActivity: when one becomes available it is
 * stored and the preview started, and when it is destroyed the field is cleared.
 */
package com.obdarex.withu.activity;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Keeps the preview's surface texture and opens the camera preview on it once it exists.
 */
class FeedVideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final FeedVideoActivity activity;

    FeedVideoSurfaceListener(FeedVideoActivity feedVideoActivity) {
        this.activity = feedVideoActivity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stored before startPreview is called.
        activity.surfaceTexture = surface;
        activity.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface itself.
        activity.surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
