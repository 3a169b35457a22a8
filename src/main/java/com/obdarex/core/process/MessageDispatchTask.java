/*
 * Forwards a response event to GroupManager.onUploadResult when its event id is 24578; any other
 * id is ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

class MessageDispatchTask implements Runnable {
    final GroupManager group;
    final ResponseEntity message;

    MessageDispatchTask(GroupManager group, ResponseEntity message) {
        this.group = group;
        this.message = message;
    }

    public void run() {
        // Only one event id is handled, so adding an event needs a new case here.
        switch (this.message.getEventId()) {
            case 24578:
                this.group.onUploadResult(this.message);
                return;
            default:
                return;
        }
    }
}
