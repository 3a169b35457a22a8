/*
 * Callback that receives one of three call events: SESSION, CALLEND or SWITCH_AUDIO.
 */
package com.obdarex.withu.voip.refactor;

public interface CallEventListener {
    enum CallEvent {
        SESSION, CALLEND, SWITCH_AUDIO
    }

    void onCallEvent(final CallEvent event);
}
