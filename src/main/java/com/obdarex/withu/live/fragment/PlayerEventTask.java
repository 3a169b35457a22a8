/*
 * Runnable that applies a command result to the record fragment. For event 1114134, a nonzero
 * result code reverses voiceOn and refreshes the voice button; null events and other ids do
 * nothing.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.event.ResponseEntity;

class PlayerEventTask implements Runnable {
    final LiveCoverRecordFragment fragment;
    final ResponseEntity event;

    PlayerEventTask(LiveCoverRecordFragment fragment, ResponseEntity event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        if (event != null) {
            switch (event.getEventId()) {
                case 1114134:
                    // The request failed, so undo the local toggle
                    if (event.getResultCode() != 0) {
                        // Toggling instead of assigning undoes whichever state was set locally
                        // before the request was sent.
                        fragment.voiceOn = !fragment.voiceOn;
                        fragment.updateVoiceButton(fragment.voiceOn);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
