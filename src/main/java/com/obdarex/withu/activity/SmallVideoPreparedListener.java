/*
 * Prepared listener that hides the progress bar and starts playback once the player is ready.
 */
package com.obdarex.withu.activity;

import android.media.MediaPlayer;
import android.view.View;

class SmallVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final SmallVideoPlayerActivity activity;

    SmallVideoPreparedListener(SmallVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.progressBar.setVisibility(View.GONE);
        // Setting shouldPlay is what lets texture updates hide the preview image, alongside
        // readyToPlay.
        activity.shouldPlay = true;
        activity.startPlayback();
    }
}
