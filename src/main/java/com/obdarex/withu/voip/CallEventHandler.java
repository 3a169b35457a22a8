/*
 * Reacts to call events for FloatWindowService. When the call ends, it unregisters the service's
 * video listener, stops and releases the call hub, and stops the service. On a switch to audio it
 * reopens the full call screen. Other events are ignored.
 */
package com.obdarex.withu.voip;

import com.obdarex.withu.voip.common.VoipCallHub;
import com.obdarex.withu.voip.refactor.CallEventListener;
import com.obdarex.withu.voip.refactor.MVoipManager;

class CallEventHandler implements CallEventListener {
    final FloatWindowService service;

    CallEventHandler(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onCallEvent(CallEvent event) {
        switch (event) {
            case CALLEND:
                MVoipManager.getInstance().removeVideoListener(service.mainVideoListener);
                VoipCallHub.getInstance().stop();
                VoipCallHub.getInstance().release();
                service.stopSelf();
                break;
            case SWITCH_AUDIO:
                service.reopenCallScreen();
                break;
        }
    }
}
