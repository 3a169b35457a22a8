/*
 * A completion listener for an AlbumVideoFragment whose onCompletion is empty, so the end of a
 * video changes nothing here.
 */
package com.obdarex.withu.fragment;

import android.media.MediaPlayer;

class AlbumVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final AlbumVideoFragment owner;

    AlbumVideoCompletionListener(AlbumVideoFragment albumVideoFragment) {
        owner = albumVideoFragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }
}
