/*
 * Once the player is prepared, this hides the progress bar, sets shouldPlay and starts playback
 * only if the fragment is visible to the user. shouldPlay also makes the surface listener hide the
 * preview image on the next frame.
 */
package com.obdarex.withu.fragment;

import android.media.MediaPlayer;
import android.view.View;

class AlbumVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AlbumVideoFragment owner;

    AlbumVideoPreparedListener(AlbumVideoFragment albumVideoFragment) {
        owner = albumVideoFragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.progressBar.setVisibility(View.GONE);
        owner.shouldPlay = true;
        if (owner.getUserVisibleHint()) {
            owner.resumePlayback();
        }
    }
}
