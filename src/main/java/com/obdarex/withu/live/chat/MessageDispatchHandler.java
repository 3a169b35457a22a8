/*
 * Delivers each event message on the given looper to the manager's callback as its code and string
 * content; overriding dispatchMessage means handleMessage is never reached.
 */
package com.obdarex.withu.live.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageDispatchHandler extends Handler {
    final RtmpPublishManager owner;

    MessageDispatchHandler(RtmpPublishManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg != null && owner.callback != null) {
            owner.callback.onEvent(msg.what, (String) msg.obj);
        }
    }
}
