/*
 * Stand-in part of the VoIP engine: holds the one listener for a call's media and channel events.
 * With no media engine in this build no frames or channel events arrive.
 */
package com.obdarex.voip.sdk.logic.sip.service;

import com.obdarex.voip.sdk.logic.sip.delegate.CallDataListener;

public class CallDataReceiver {

    private CallDataListener listener;

    public void setListener(CallDataListener listener) {
        this.listener = listener;
    }

    public CallDataListener getListener() {
        return listener;
    }
}
