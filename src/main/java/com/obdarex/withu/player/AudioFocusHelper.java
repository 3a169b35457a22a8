/*
 * Requests or releases transient audio focus for the music stream through the application's
 * AudioManager, returning whether the platform granted it.
 */
package com.obdarex.withu.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.obdarex.withu.QinJianApplication;

public class AudioFocusHelper {

    @TargetApi(8)
    public static boolean setAudioFocus(boolean getFocus) {
        // Audio focus needs API level 8; on older platforms nothing is requested and false is
        // returned.
        if (8 <= Build.VERSION.SDK_INT) {
            AudioManager manager = (AudioManager) QinJianApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

            if (getFocus) {
                // A null listener means no focus-change callbacks arrive for this request.
                return manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            } else {
                return manager.abandonAudioFocus(null) ==
                        AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        }
        return false;
    }


}
