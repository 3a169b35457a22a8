package com.dortarix.vinnylive;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Takes the broadcaster's sound from the microphone, 16 kHz mono 16-bit PCM, and hands it to the
 * live engine while the sound is open (openAudio); while it is closed the microphone's data is
 * dropped. setHw records whether the engine encodes in hardware; the engine takes the PCM either
 * way.
 */
public class AudioRecordThread extends Thread {

    private static final int SAMPLE_RATE = 16000;

    public static volatile boolean mIsAudioRecording = false;
    private static boolean sHwEncode = false;

    private AudioRecord audioRecord;
    private byte[] buffer;
    private volatile boolean running;

    public static void setHw(boolean hw) {
        sHwEncode = hw;
    }

    public static void openAudio() {
        mIsAudioRecording = true;
    }

    public static void closeAudio() {
        mIsAudioRecording = false;
    }

    public void init() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        int size = Math.max(minSize, 2048);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        buffer = new byte[2048];
        running = true;
    }

    @Override
    public void run() {
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return;
        }
        audioRecord.startRecording();
        while (running) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0 && mIsAudioRecording) {
                NativeLive.PushAudioData(buffer, read);
            }
        }
        audioRecord.stop();
        audioRecord.release();
    }

    /**
     * The thread ends after its current read.
     */
    public void stopThread() {
        running = false;
    }
}
