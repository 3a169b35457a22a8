/*
 * Releases the video row's player on any MediaPlayer error.
 */
package com.obdarex.withu.views.feed.flow;

import android.media.MediaPlayer;

class VideoErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{
    final FeedFlowVideoItemLayout layout;

    VideoErrorListener(FeedFlowVideoItemLayout feedflowvideoitemlayout)
    {
        super();
        layout = feedflowvideoitemlayout;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        layout.releasePlayer();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
