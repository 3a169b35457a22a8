/*
 * Forwards a service event to the owning handler's handleServiceMessage only when its event id is
 * 24578; any other id is ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

/**
 * Task used to handle service events.
 */
class ServiceEventTask implements Runnable {

    final UserProcessHandler owner;
    final ResponseEntity event;


    ServiceEventTask(final UserProcessHandler owner, ResponseEntity event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.getEventId()) {
            case 24578:
                owner.handleServiceMessage(event);
                break;
            default:
                break;
        }
    }


}
