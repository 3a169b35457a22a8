/*
 * Runs on the looper it is given (RtmpPlayer passes the main looper) and turns each event message
 * posted by PlayLiveCallback into player state changes: it creates the GL play view, starts audio
 * output and passes render-thread events to the view. It then forwards the same code and string to
 * the app's PlayCallback.
 */
package com.obdarex.withu.live.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdarex.core.util.Logger;
import com.dortarix.vinnylive.LiveObs;

class PlayHandler extends Handler {
    final RtmpPlayer playManager;

    PlayHandler(RtmpPlayer playManager, Looper looper) {
        super(looper);
        this.playManager = playManager;
    }

    /**
     * Overriding dispatchMessage rather than handleMessage means every message sent to this
     * handler is processed here; what carries the event code and obj the event string, which is
     * null for the internal -1001 and -1002 messages.
     */
    @Override
    public void dispatchMessage(Message message) {
        int i = message.what;
        String str = (String) message.obj;
        switch (i) {
            // -1002 comes from PlayLiveCallback.notifyASyncEvent and is passed to the render
            // thread only once a play view exists; otherwise it is dropped.
            case -1002:
                if (this.playManager.playView != null) {
                    this.playManager.playView.ASyncEventIntoRenderThread();
                    break;
                }
                break;
            case LiveObs.OK_WatchConnect:
                Logger.debug(this.playManager.logTag, "OK_WatchConnect");
                // Clearing watchStarted here means it marks only the time between a successful
                // start request and the connect event; the audio player is created now so
                // notifyAudioData has somewhere to write.
                this.playManager.watchStarted = false;
                this.playManager.playing = true;
                this.playManager.startAudioPlaying();
                break;
            case LiveObs.ERROR_WatchConnect:
                Logger.debug(this.playManager.logTag, "ERROR_WatchConnect");
                break;
            case LiveObs.ERROR_NeedReconnect:
                Logger.debug(this.playManager.logTag, "ERROR_NeedReconnect");
                break;
            case LiveObs.INFO_Decoded_Video:
                Logger.debug(this.playManager.logTag, "INFO_Decoded_Video");
                // str carries the decoded frame size as "width*height", which createPlayView
                // splits to size a new GL view.
                this.playManager.createPlayView(str);
                break;
        }

        // Every message, including -1001 and -1002, reaches the app callback after the local
        // handling above.
        if (this.playManager.callback != null) {
            this.playManager.callback.notifyEvent(i, str);
        }

    }
}
