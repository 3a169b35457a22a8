/*
 * Audio focus listener for the video player. Its handler is empty, so focus changes lead to no
 * action here.
 */
package com.obdarex.withu.activity;

import android.media.AudioManager;

class SmallVideoAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final SmallVideoPlayerActivity activity;

    SmallVideoAudioFocusListener(SmallVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

}
