/*
 * Completion listener for the video player. Its handler is empty, so reaching the end of the video
 * leads to no action here.
 */
package com.obdarex.withu.activity;

import android.media.MediaPlayer;

class SmallVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final SmallVideoPlayerActivity activity;

    SmallVideoCompletionListener(SmallVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
