package com.obdarex.withu.activity;

import android.view.View;

/**
 * Returns the song on the bottom bar to the caller.
 */
class MusicConfirmListener implements View.OnClickListener {
    final MusicActivity activity;

    MusicConfirmListener(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.returnSong(activity.currentSong);
    }
}
