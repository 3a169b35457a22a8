package com.obdarex.withu.activity;

import android.media.MediaActionSound;

/**
 * Focusing has ended and the picture is being taken: the shutter sounds.
 */
class FocusDoneTask implements Runnable {
    private static final MediaActionSound SHUTTER_SOUND = new MediaActionSound();

    final CameraActivity activity;

    FocusDoneTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SHUTTER_SOUND.play(MediaActionSound.SHUTTER_CLICK);
    }
}
