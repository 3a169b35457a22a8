/*
 * Links the video row's TextureView to playback. A new texture is wrapped in a Surface and starts
 * playback, a destroyed texture releases the player, and each frame update shows or hides the play
 * icon.
 */
package com.obdarex.withu.views.feed.flow;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

class VideoSurfaceListener
    implements android.view.TextureView.SurfaceTextureListener
{
    final FeedFlowVideoItemLayout layout;

    VideoSurfaceListener(FeedFlowVideoItemLayout feedflowvideoitemlayout)
    {
        super();
        layout = feedflowvideoitemlayout;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i, int j)
    {
        layout.videoSurface = new Surface(surfacetexture);
        // Set before startPlayback, because the frame handler below checks it before hiding the
        // icon.
        layout.surfaceReady = true;
        layout.startPlayback();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture)
    {
        layout.releasePlayer();
        // Returning true tells TextureView that the SurfaceTexture can be released now.
        return true;
    }

    /**
     * Size changes need no action.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j)
    {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture)
    {
        // The icon and progress bar are hidden only while frames render during playback.
        if (layout.surfaceReady && layout.playing)
        {
            layout.playImage.setVisibility(View.INVISIBLE);
            layout.progressBar.setVisibility(View.INVISIBLE);
            return;
        } else
        {
            // Outside playback only the play icon is made visible; the progress bar keeps its
            // current visibility.
            layout.playImage.setVisibility(View.VISIBLE);
            return;
        }
    }
}
