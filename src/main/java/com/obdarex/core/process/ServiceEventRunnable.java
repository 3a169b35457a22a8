package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

/**
 * Hands one event of another processor to the chat processor: upload results, the group list and
 * group flags.
 */
class ServiceEventRunnable implements Runnable {
    final ChatMessageProcessor owner;
    final ResponseEntity event;

    ServiceEventRunnable(ChatMessageProcessor owner, ResponseEntity event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.getEventId()) {
            case 24578:
                owner.handleUploadFinished(event);
                break;
            case 4097:
                owner.handleContactUpdate(event);
                break;
            case 4107:
                owner.handleSyncAck(event);
                break;
            default:
                break;
        }
    }
}
