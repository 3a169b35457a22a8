/*
 * Empties MusicActivity's search box on click; the content area is left as it is.
 */
package com.obdarex.withu.activity;

import android.view.View;

/**
 * Empties the song search box.
 */
class MusicSearchClearListener implements View.OnClickListener {
    final MusicActivity activity;

    MusicSearchClearListener(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
