package com.obdarex.withu.live.controller;

import android.view.ViewGroup;

import com.obdarex.withu.live.chat.RtmpPlayer;

/**
 * The player of the older watch screen: an RtmpPlayer whose engine events come back as loading,
 * load error, first picture and network error.
 */
public class LivePlayer {

    public interface LivePlayerListener {
        void onLoading(boolean loading);

        void onLoadError();

        void onRendered();

        void onNetWorkError();
    }

    private final RtmpPlayer player = new RtmpPlayer();
    private LivePlayerListener listener;
    private boolean started;

    public void setup(LivePlayerListener listener, ViewGroup container) {
        this.listener = listener;
        player.init(callback, container);
    }

    /**
     * The first call starts watching the stream, later ones watch it again.
     */
    public void play(String url) {
        listener.onLoading(true);
        if (started) {
            player.reWatch(url);
        } else {
            player.startWatch(url);
            started = true;
        }
    }

    /**
     * True from a play until the engine has connected.
     */
    public boolean isConnecting() {
        return player.isWatchStarted();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void stop() {
        player.stopPlaying();
    }

    public void release() {
        player.release();
    }

    private final RtmpPlayer.PlayCallback callback = new RtmpPlayer.PlayCallback() {
        @Override
        public void notifyEvent(int event, String message) {
            switch (event) {
                case 2:
                case 5:
                    listener.onLoading(false);
                    break;
                case 3:
                    listener.onLoadError();
                    break;
                case 4:
                    listener.onLoading(true);
                    break;
                case 7:
                    listener.onNetWorkError();
                    break;
                case -1001:
                    listener.onRendered();
                    break;
                default:
                    break;
            }
        }
    };
}
