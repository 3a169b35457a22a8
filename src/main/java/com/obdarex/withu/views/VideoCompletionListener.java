package com.obdarex.withu.views;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Stops the player when playback reaches the end and brings back the cover image and the play
 * icon, so the video looks as it did before playing.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final CustomPictureVideoLayout layout;

    VideoCompletionListener(CustomPictureVideoLayout customPictureVideoLayout) {
        layout = customPictureVideoLayout;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        layout.coverView.setVisibility(View.VISIBLE);
        layout.playIcon.setVisibility(View.VISIBLE);
    }
}
