package com.obdarex.withu.activity;

import android.view.View;

/**
 * The title bar's cancel closes the song picker without a song.
 */
class MusicExitListener implements View.OnClickListener {
    final MusicActivity activity;

    MusicExitListener(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.finish();
    }
}
