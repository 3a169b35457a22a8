/*
 * On any MediaPlayer error it hides the fragment's progress bar and releases its player. Returning
 * true marks the error as handled, so MediaPlayer does not also call the completion listener.
 */
package com.obdarex.withu.fragment;

import android.media.MediaPlayer;
import android.view.View;

class AlbumVideoErrorListener implements MediaPlayer.OnErrorListener {
    final AlbumVideoFragment owner;

    AlbumVideoErrorListener(AlbumVideoFragment albumVideoFragment) {
        owner = albumVideoFragment;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        owner.progressBar.setVisibility(View.GONE);
        owner.releasePlayer();
        return true;
    }
}
