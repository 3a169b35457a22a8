/*
 * Texture listener that ties the video player to the view's surface. When the texture becomes
 * available it wraps it in a Surface, marks the activity ready and prepares the player. When the
 * texture is destroyed it releases the player and shows the preview again. On each frame the
 * preview is hidden only while both readyToPlay and shouldPlay are set.
 */
package com.obdarex.withu.activity;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

class SmallVideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final SmallVideoPlayerActivity activity;

    SmallVideoSurfaceListener(SmallVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        activity.surface = new Surface(surface);
        activity.readyToPlay = true;
        activity.preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released before the surface is dropped, so it stops using the surface
        // first.
        activity.releasePlayer();
        activity.surface = null;
        activity.readyToPlay = false;
        activity.previewImage.setVisibility(View.VISIBLE);
        // Returning true lets TextureView release the SurfaceTexture itself, so no further frames
        // arrive for it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (activity.readyToPlay && activity.shouldPlay) {
            activity.previewImage.setVisibility(View.GONE);
        } else {
            activity.previewImage.setVisibility(View.VISIBLE);
        }
    }
}
