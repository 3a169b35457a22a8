// Stand-in for the Xiami music SDK (not served by any registry): the catalogue player. It plays a
// song's listen file (OnlineSong.getListenFile) through Android's MediaPlayer and reports on the
// main thread. Written from the app's callers.
package com.xiami.sdk;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.xiami.sdk.entities.OnlineSong;

public class MusicPlayer {

    public interface OnCompletionListener {
        void onCompletion(int what);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The set song's player; null until play() (a song newly set starts from its beginning). */
    private MediaPlayer mediaPlayer;
    private OnlineSong song;
    private boolean prepared;
    /** False once paused while the file is still being prepared: it is then not started. */
    private boolean startWhenPrepared;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;

    MusicPlayer() {
    }

    public void setSong(OnlineSong song) {
        release();
        this.song = song;
    }

    public void setAutoDownload(boolean autoDownload) {
    }

    public void setAutoDownloadFilePath(String path) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * Starts the set song: once paused, it goes on where it stopped; newly set, its listen file is
     * fetched and prepared first, and the prepared listener hears when it starts.
     */
    public void play() {
        if (song == null) {
            return;
        }
        startWhenPrepared = true;
        if (mediaPlayer != null) {
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startWhenPrepared) {
                    mp.start();
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(0);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(song.getListenFile());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        prepared = false;
    }
}
