package com.obdarex.withu.views;

import android.media.MediaPlayer;

/**
 * Starts playback as soon as the player reports it is prepared.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final CustomPictureVideoLayout layout;

    VideoPreparedListener(CustomPictureVideoLayout customPictureVideoLayout) {
        layout = customPictureVideoLayout;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
