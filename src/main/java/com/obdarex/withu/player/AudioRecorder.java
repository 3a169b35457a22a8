/*
 * Holds one MediaPlayer and one MediaRecorder in a lazily made singleton. play stops the current
 * clip, then prepares a new player asynchronously; its callbacks ignore a player that a later play
 * has replaced, and state changes go with the clip's path and position to a snapshot of the
 * listeners plus the separate player listener, on the main thread. startRecord writes an AMR file
 * named by the current time, ticks each second with loudness and seconds, and stops itself at the
 * limit, and stopRecord gives the listener from the start either the file and its length or an
 * error code.
 */
package com.obdarex.withu.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.storage.MediaPaths;
import com.obdarex.withu.QinJianApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays and records the app's voice clips (chat voice messages, voice comments, live voice
 * barrages). One clip plays at a time; every listener hears of it and picks out its own clip by
 * path (VoicePlayerListener states: 9 started, 10 stopped, 11 playing, 12 paused, 13 ended).
 * Recordings are AMR files in the user's audio folder, reported to one AudioRecordListener.
 * Listeners are called on the main thread.
 */
public class AudioRecorder {
    /**
     * Sent as newState to onPlayStateChanged; the state field holds START, PLAYING, PAUSE or STOP,
     * while COMPLETE is only sent.
     */
    public static final int STATE_START = 9;
    public static final int STATE_STOP = 10;
    public static final int STATE_PLAYING = 11;
    public static final int STATE_PAUSE = 12;
    public static final int STATE_COMPLETE = 13;

    /**
     * Codes passed to onRecordError.
     */
    public static final int ERROR_NO_MICROPHONE = 1;
    public static final int ERROR_TOO_SHORT = 2;
    public static final int ERROR_RECORD_FAILED = 3;

    /**
     * Longest recording when the caller gives no limit.
     */
    private static final long DEFAULT_MAX_RECORD_MILLIS = 60 * 1000;

    /**
     * Created on the first getInstance, under the class lock.
     */
    private static AudioRecorder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own lock; notifications walk a copy.
     */
    private final List<VoicePlayerListener> listeners = new ArrayList<>();
    private VoicePlayerListener playerListener;

    private MediaPlayer player;
    private String playingPath;
    /**
     * START while preparing, PLAYING or PAUSE after, STOP when there is no player.
     */
    private int state = STATE_STOP;

    private MediaRecorder recorder;
    private AudioRecordListener recordListener;
    private String recordPath;
    /**
     * Wall-clock milliseconds when recording began; ticks and stopRecord measure the length from
     * it.
     */
    private long recordStart;
    private long maxRecordMillis;
    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            onRecordTick();
        }
    };

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    // ---- playback ----

    public void addListener(VoicePlayerListener listener) {
        // A listener already added is not added again.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(VoicePlayerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The one listener of the voice comment list, heard besides the added ones.
     */
    public void setPlayerListener(VoicePlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Plays a local file or a server path, on the loudspeaker or the earpiece. A clip that is
     * playing is stopped first.
     */
    public void play(String path, boolean speaker) {
        // It always stops first, so play with an empty path just stops the current clip.
        stop();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        setSpeakerOn(speaker);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingPath = path;
        // The loudspeaker uses the music stream, the earpiece the voice call stream.
        mediaPlayer.setAudioStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A player that a later play replaced is no longer player, so its late callbacks
                // are ignored.
                if (mp != player) {
                    return;
                }
                mp.start();
                // Both go through notifyState(int), leaving state at PLAYING.
                notifyState(STATE_START);
                notifyState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                // The path is read before releasePlayer clears playingPath.
                String path = playingPath;
                releasePlayer();
                notifyState(path, STATE_COMPLETE, 0);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == player) {
                    String path = playingPath;
                    releasePlayer();
                    notifyError(path, what);
                    notifyState(path, STATE_STOP, 0);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mp == player) {
                    notifyProgress(playingPath, percent);
                }
            }
        });
        try {
            // Server paths pass through appendSizeSuffix; local paths go as given.
            mediaPlayer.setDataSource(UrlUtils.isServerPath(path) ? UrlUtils.appendSizeSuffix(0, path) : path);
            // START is set before prepareAsync, so stop and getPlayingPosition treat the player as
            // still preparing.
            state = STATE_START;
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // setDataSource or prepareAsync failed: the player is released and listeners get
            // reason -1, then STOP.
            e.printStackTrace();
            releasePlayer();
            notifyError(path, -1);
            notifyState(path, STATE_STOP, 0);
        }
    }

    public void pause() {
        // Only a playing clip pauses, and only a paused one resumes; other calls do nothing.
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            notifyState(STATE_PAUSE);
        }
    }

    public void resume() {
        if (player != null && state == STATE_PAUSE) {
            player.start();
            notifyState(STATE_PLAYING);
        }
    }

    /**
     * Stops the clip that is playing (or paused).
     */
    public void stop() {
        if (player != null) {
            String path = playingPath;
            // While still preparing the player is only released, not stopped.
            if (state != STATE_START) {
                player.stop();
            }
            releasePlayer();
            // Listeners get STOP with the old path and position 0, since releasePlayer cleared
            // both.
            notifyState(path, STATE_STOP, 0);
        }
    }

    public void stopPlaying() {
        stop();
    }

    public void stopPlayback() {
        stop();
    }

    /**
     * Stops playing and puts the phone's audio back to normal.
     */
    public void release() {
        stop();
        // Normal mode with the speakerphone off undoes setSpeakerOn.
        AudioManager audioManager = audioManager();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * True while a clip is being prepared or played (not when paused).
     */
    public boolean isPlaying() {
        return player != null && (state == STATE_START || state == STATE_PLAYING);
    }

    public String getPlayingPath() {
        return playingPath;
    }

    public String getPlayingId() {
        return playingPath;
    }

    /**
     * Milliseconds played of the current clip.
     */
    public long getPlayingPosition() {
        // 0 when nothing plays or it is still preparing.
        return player != null && state != STATE_START ? player.getCurrentPosition() : 0;
    }

    /**
     * Tells the listeners again what the current clip is doing.
     */
    public void refreshState() {
        if (player != null) {
            // Sends the current state again; nothing without a player.
            notifyState(state);
        }
    }

    /**
     * Routes voice playback to the loudspeaker (true) or the earpiece (false).
     */
    public void setEnabled(boolean speaker) {
        setSpeakerOn(speaker);
    }

    public void setSoundMode(boolean speaker) {
        setSpeakerOn(speaker);
    }

    public void setAutoPlay(boolean speaker) {
        setSpeakerOn(speaker);
    }

    public void setActive(boolean speaker) {
        setSpeakerOn(speaker);
    }

    private void setSpeakerOn(boolean speaker) {
        AudioManager audioManager = audioManager();
        // Loudspeaker: normal mode with speakerphone on; earpiece: communication mode with it off.
        audioManager.setMode(speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speaker);
    }

    private AudioManager audioManager() {
        return (AudioManager) QinJianApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Path and state are reset even when there was no player.
        playingPath = null;
        state = STATE_STOP;
    }

    private List<VoicePlayerListener> snapshot() {
        List<VoicePlayerListener> copy;
        synchronized (listeners) {
            // Copied under the lock so listeners may add or remove themselves while being told;
            // the player listener is added once unless it was also added as a listener.
            copy = new ArrayList<>(listeners);
        }
        if (playerListener != null && !copy.contains(playerListener)) {
            copy.add(playerListener);
        }
        return copy;
    }

    private void notifyState(int newState) {
        // The state is set first and the position read after, so a START notice carries 0.
        state = newState;
        notifyState(playingPath, newState, getPlayingPosition());
    }

    private void notifyState(final String path, final int newState, final long position) {
        for (final VoicePlayerListener listener : snapshot()) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // One runnable per listener; on the main thread it runs directly, otherwise it
                    // is posted, keeping the order.
                    listener.onPlayStateChanged(path, newState, position);
                }
            });
        }
    }

    private void notifyProgress(final String path, final int percent) {
        for (final VoicePlayerListener listener : snapshot()) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayProgress(path, percent);
                }
            });
        }
    }

    private void notifyError(final String path, final int reason) {
        for (final VoicePlayerListener listener : snapshot()) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayError(path, reason);
                }
            });
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    // ---- recording ----

    /**
     * Starts recording for the listener, for at most a minute.
     */
    public void setRecordListener(AudioRecordListener listener) {
        startRecord(listener, DEFAULT_MAX_RECORD_MILLIS);
    }

    /**
     * Starts recording; it stops by itself after maxMillis. A recording under way is stopped and
     * kept first.
     */
    public void startRecord(AudioRecordListener listener, long maxMillis) {
        // A recording under way is finished and reported to its own listener, and playback is
        // stopped, before the new one begins.
        if (recorder != null) {
            stopRecord();
        }
        stop();
        recordListener = listener;
        maxRecordMillis = maxMillis;
        // The file is named by System.currentTimeMillis() in the audio folder.
        recordPath = MediaPaths.getAudioDir() + System.currentTimeMillis() + ".amr";
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            String path = recordPath;
            recordPath = null;
            recordListener = null;
            listener.onRecordError(path, ERROR_NO_MICROPHONE);
            return;
        }
        recorder = mediaRecorder;
        recordStart = System.currentTimeMillis();
        listener.showRecordView();
        // First tick one second after the start.
        handler.postDelayed(recordTick, 1000);
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * Ends the recording and hands the file to the listener; under a second counts as too short.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        // The tick is cancelled and the fields cleared before stopping, so a second call returns
        // at the top.
        handler.removeCallbacks(recordTick);
        MediaRecorder mediaRecorder = recorder;
        AudioRecordListener listener = recordListener;
        String path = recordPath;
        long millis = System.currentTimeMillis() - recordStart;
        recorder = null;
        recordListener = null;
        recordPath = null;
        boolean saved = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was recorded, e.g.
            // when stopped right after start; that gives ERROR_RECORD_FAILED.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            saved = false;
        } finally {
            mediaRecorder.release();
        }
        if (listener == null) {
            return;
        }
        // Failure is checked first, then under 1000 ms or a missing file, which gives
        // ERROR_TOO_SHORT: 800 ms is too short, 4700 ms is saved as 4 seconds.
        if (!saved) {
            listener.onRecordError(path, ERROR_RECORD_FAILED);
        } else if (millis < 1000 || !new File(path).exists()) {
            listener.onRecordError(path, ERROR_TOO_SHORT);
        } else {
            // Ticks stop on a one-second boundary, so the length can pass the limit slightly;
            // 60020 ms with a 60000 limit reports 60.
            listener.onRecordSaved(path, Math.min(millis, maxRecordMillis) / 1000);
        }
    }

    private void onRecordTick() {
        if (recorder == null) {
            return;
        }
        long millis = System.currentTimeMillis() - recordStart;
        AudioRecordListener listener = recordListener;
        if (listener != null) {
            // getMaxAmplitude gives the peak since its last call; 20 log10 makes 1000 into 60 dB,
            // and 0 gives 0.
            int amplitude = recorder.getMaxAmplitude();
            listener.onAmplitudeChanged(amplitude > 0 ? 20 * Math.log10(amplitude) : 0);
            listener.onRecordProgress(millis / 1000);
        }
        // Stops at the first tick at or past the limit; otherwise the next tick is posted a second
        // later.
        if (millis >= maxRecordMillis) {
            stopRecord();
        } else {
            handler.postDelayed(recordTick, 1000);
        }
    }
}
