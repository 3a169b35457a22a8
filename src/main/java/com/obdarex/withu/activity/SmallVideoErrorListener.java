/*
 * Player error listener that hides the progress bar and releases the player.
 */
package com.obdarex.withu.activity;

import android.media.MediaPlayer;
import android.view.View;

class SmallVideoErrorListener implements MediaPlayer.OnErrorListener {
    final SmallVideoPlayerActivity activity;

    SmallVideoErrorListener(SmallVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.progressBar.setVisibility(View.GONE);
        activity.releasePlayer();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
