package com.obdarex.withu.live.controller;

import android.view.ViewGroup;

import com.obdarex.withu.live.chat.RtmpPlayer;
import com.dortarix.vinnylive.LiveObs;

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
                case LiveObs.OK_WatchConnect:
                case LiveObs.StopBuffering:
                    listener.onLoading(false);
                    break;
                case LiveObs.ERROR_WatchConnect:
                    listener.onLoadError();
                    break;
                case LiveObs.StartBuffering:
                    listener.onLoading(true);
                    break;
                case LiveObs.ERROR_NeedReconnect:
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
