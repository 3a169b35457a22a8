/*
 * Completion handler for the video row's MediaPlayer that leaves everything unchanged when a clip
 * ends.
 */
package com.obdarex.withu.views.feed.flow;

import android.media.MediaPlayer;

class VideoCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{
    final FeedFlowVideoItemLayout layout;

    VideoCompletionListener(FeedFlowVideoItemLayout feedflowvideoitemlayout)
    {
        super();
        layout = feedflowvideoitemlayout;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
    }
}
