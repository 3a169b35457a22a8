/*
 * Receives publisher events and media data from the player layer for an RtmpPublishManager. A
 * publish-connect success sets the manager's state to LIVEING and starts audio recording before
 * the event is forwarded. Every event is sent through the manager's handler as a Message, while
 * video and audio buffers go straight to the callback on the calling thread.
 */
package com.obdarex.withu.live.chat;

import android.os.Message;

import com.obdarex.core.util.Logger;
import com.dortarix.vinnylive.LiveObs;

class LiveEventCallback extends RtmpPlayer.PlayCallback {
    final RtmpPublishManager owner;

    LiveEventCallback(RtmpPublishManager owner) {
        this.owner = owner;
    }

    @Override
    public void notifyEvent(int resultCode, String content) {
        Logger.info("Live", "notifyEvent resultCode " + resultCode + "content " + content);
        switch (resultCode) {
            case LiveObs.OK_PublishConnect:
                owner.state = RtmpPublishManager.PublishState.LIVEING;
                owner.startAudioRecording();
                break;
            default:
                break;
        }
        // what carries the result code and obj the content string, which MessageDispatchHandler
        // reads back.
        Message msg = new Message();
        msg.what = resultCode;
        msg.obj = content;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void notifyVideoData(byte[] data) {
        if (owner.callback != null) {
            owner.callback.onVideoData(data);
        }
    }

    @Override
    public void notifyAudioData(byte[] data, int size) {
        if (owner.callback != null) {
            owner.callback.onAudioData(data, size);
        }
    }
}
