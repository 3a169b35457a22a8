// Stand-in for the Xiami music SDK (not served by any registry): the catalogue player. The
// stand-in's catalogue has no streams, so a song never plays: play() of a set song reports an
// error on the main thread, and the player is never playing. Written from the app's callers.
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
    private OnlineSong song;
    private OnErrorListener errorListener;

    MusicPlayer() {
    }

    public void setSong(OnlineSong song) {
        this.song = song;
    }

    public void setAutoDownload(boolean autoDownload) {
    }

    public void setAutoDownloadFilePath(String path) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void play() {
        if (song != null) {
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
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }
}
