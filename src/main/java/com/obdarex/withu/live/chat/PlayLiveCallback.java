/*
 * Receives the native library's callbacks for RtmpPlayer. Events are re-posted to the player's
 * handler so they are processed on its looper, while video frames and audio samples go straight to
 * the play view and audio player on the calling thread. The first video delivery of either kind
 * also posts a -1001 message once, guarded by the player's videoReported flag.
 */
package com.obdarex.withu.live.chat;

import android.os.Message;

import com.obdarex.core.util.Logger;
import com.dortarix.vinnylive.LiveObs;
import com.dortarix.vinnylive.SurfaceBuffer;

class PlayLiveCallback implements LiveObs.LiveCallback {
    final RtmpPlayer playManager;

    PlayLiveCallback(RtmpPlayer playManager) {
        this.playManager = playManager;
    }

    @Override
    public void notifyEvent(int i, String str) {
        if (this.playManager.handler != null) {
            Logger.debug(this.playManager.logTag, i + ":" + str);
            // what and obj are filled the same way PlayHandler reads them: event code and event
            // string.
            Message message = new Message();
            message.what = i;
            message.obj = str;
            this.playManager.handler.sendMessage(message);
        }
    }


    @Override
    public void notifyVideoData(byte[] bArr) {
        Logger.debug(this.playManager.logTag, "video " + (bArr != null ? bArr.length : 0));
        // Nothing in RtmpPlayer or PlayHandler resets videoReported, so the -1001 first-video
        // notice is posted once per player instance.
        if (!this.playManager.videoReported) {
            Message message = new Message();
            message.what = -1001;
            this.playManager.handler.sendMessage(message);
            this.playManager.videoReported = true;
        }
        // Frames that arrive before INFO_Decoded_Video has created the view are dropped.
        if (this.playManager.playView != null) {
            this.playManager.playView.UpdateScreenAll(bArr);
        }

    }

    @Override
    public void notifyAudioData(byte[] bArr, int i) {
        // While muted, samples are discarded rather than buffered, and samples that arrive before
        // OK_WatchConnect has created the audio player are dropped as well; i is passed to play
        // unchanged.
        if (!this.playManager.isAudioMuted()) {
            Logger.debug(this.playManager.logTag, "audio " + i);
            if (this.playManager.audioPlayer != null) {
                // Playback exceptions are caught and printed, so they do not escape this callback.
                try {
                    this.playManager.audioPlayer.play(bArr, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void notifyASyncEvent() {
        // Only posts -1002; PlayHandler then hands it to the play view's render thread.
        Message message = new Message();
        message.what = -1002;
        this.playManager.handler.sendMessage(message);
    }

    @Override
    public void notifySurfacebufferEvent(SurfaceBuffer surfaceBuffer) {
        Logger.debug(this.playManager.logTag, "video notifySurfacebufferEvent");
        // Same first-video notice as notifyVideoData, with a SurfaceBuffer drawn instead of a byte
        // array.
        if (!this.playManager.videoReported) {
            Message message = new Message();
            message.what = -1001;
            this.playManager.handler.sendMessage(message);
            this.playManager.videoReported = true;
        }
        if (this.playManager.playView != null) {
            this.playManager.playView.UpdateScreenAll(surfaceBuffer);
        }


    }
}
