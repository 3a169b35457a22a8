/*
 * When the MediaPlayer is prepared, the video row is marked playing and playback resumes.
 */
package com.obdarex.withu.views.feed.flow;

import android.media.MediaPlayer;

class VideoPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{
    final FeedFlowVideoItemLayout layout;

    VideoPreparedListener(FeedFlowVideoItemLayout feedflowvideoitemlayout)
    {
        super();
        layout = feedflowvideoitemlayout;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer)
    {
        // The surface frame handler hides the play icon only while playing is true.
        layout.playing = true;
        layout.resumePlayback();
    }
}
