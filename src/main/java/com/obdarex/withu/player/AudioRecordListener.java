package com.obdarex.withu.player;

/**
 * Told by AudioRecorder about a voice recording. Error codes: 1 the microphone can't be opened,
 * 2 too short (under a second), 3 the recording failed.
 */
public interface AudioRecordListener {

    /**
     * Recording has started.
     */
    void showRecordView();

    /**
     * Whole seconds recorded so far.
     */
    void onRecordProgress(long seconds);

    /**
     * Loudness of the input, in dB.
     */
    void onAmplitudeChanged(double db);

    /**
     * The recording is in fileName, duration seconds long.
     */
    void onRecordSaved(String fileName, long duration);

    void onRecordError(String fileName, int errorCode);
}
