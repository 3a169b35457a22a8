/*
 * Ties the fragment's player to the TextureView's surface. A new texture is wrapped in a Surface
 * and marked ready, and the player is prepared at once if the fragment is visible. On destruction
 * the player is released before the surface is dropped. Each new frame hides the preview image
 * only while the surface is ready and shouldPlay is set.
 */
package com.obdarex.withu.fragment;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

class AlbumVideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final AlbumVideoFragment owner;

    AlbumVideoSurfaceListener(AlbumVideoFragment albumVideoFragment) {
        owner = albumVideoFragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        owner.surface = new Surface(surfaceTexture);
        owner.surfaceReady = true;
        if (owner.getUserVisibleHint()) {
            owner.preparePlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        owner.releasePlayer();
        owner.surface = null;
        owner.surfaceReady = false;
        owner.previewImage.setVisibility(View.VISIBLE);
        // Returning true lets TextureView release the SurfaceTexture itself, since nothing here
        // keeps using it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (owner.surfaceReady && owner.shouldPlay) {
            owner.previewImage.setVisibility(View.GONE);
        } else {
            owner.previewImage.setVisibility(View.VISIBLE);
        }
    }
}
