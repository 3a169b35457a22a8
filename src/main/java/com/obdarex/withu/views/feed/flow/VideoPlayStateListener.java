/*
 * Stores each play-state event on the video row and reacts to it.
 */
package com.obdarex.withu.views.feed.flow;

import android.view.View;

import com.obdarex.withu.album.EventBroadcaster;

class VideoPlayStateListener
    implements EventBroadcaster.EventListener
{
    final FeedFlowVideoItemLayout layout;

    VideoPlayStateListener(FeedFlowVideoItemLayout feedflowvideoitemlayout)
    {
        super();
        layout = feedflowvideoitemlayout;
    }

    @Override
    public void onEvent(int i)
    {
        layout.playState = i;
        // State 0 makes sure the video view exists and resumes playback. Any other state shows the
        // play icon unless a player exists and is playing.
        if (i == 0)
        {
            layout.ensureVideoView();
            layout.resumePlayback();
        } else
        if (layout.mediaPlayer == null || !layout.mediaPlayer.isPlaying())
        {
            layout.playImage.setVisibility(View.VISIBLE);
        }
    }
}
