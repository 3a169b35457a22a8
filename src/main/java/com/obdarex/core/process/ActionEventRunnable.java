package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

/**
 * Hands one chat event to the album message processor: stored messages, and the results of the
 * three tag message types (9, 102, 103).
 */
class ActionEventRunnable implements Runnable {
    final AlbumMessageProcessor owner;
    final ResponseEntity event;

    ActionEventRunnable(AlbumMessageProcessor owner, ResponseEntity event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.getEventId()) {
            case 12294:
                owner.saveMessages(event);
                break;
            case 16385:
                owner.replyTagList(event);
                break;
            case 16390:
                owner.replyTagDetail(event);
                break;
            case 16391:
                owner.replyTagInfo(event);
                break;
            default:
                break;
        }
    }
}
