package com.dortarix.vinnylive;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the decoded sound of a watched live: 16 kHz mono 16-bit PCM written to an AudioTrack.
 */
public class AudioPlay {

    private static final int SAMPLE_RATE = 16000;

    private AudioTrack audioTrack;

    public void init() {
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096), AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    /**
     * Writes the first size bytes of data.
     */
    public void play(byte[] data, int size) {
        if (audioTrack != null) {
            audioTrack.write(data, 0, size);
        }
    }

    public void destroy() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }
}
