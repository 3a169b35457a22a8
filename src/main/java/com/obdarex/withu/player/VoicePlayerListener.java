package com.obdarex.withu.player;

/**
 * Told by AudioRecorder about the voice clip it plays. States: 9 started, 10 stopped, 11 playing,
 * 12 paused, 13 played to the end.
 */
public interface VoicePlayerListener {

    void onPlayStateChanged(String path, int state, long position);

    /**
     * How much of a remote clip is buffered, in percent.
     */
    void onPlayProgress(String path, int percent);

    /**
     * The clip could not be played; reason is the player's error code.
     */
    void onPlayError(String path, int reason);
}
