/*
 * An audio focus listener for an AlbumVideoFragment that ignores every focus change, so focus
 * changes alter nothing in playback here.
 */
package com.obdarex.withu.fragment;

import android.media.AudioManager;

class AlbumVideoFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AlbumVideoFragment owner;

    AlbumVideoFocusListener(AlbumVideoFragment albumVideoFragment) {
        owner = albumVideoFragment;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
