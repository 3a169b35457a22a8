/*
 * Builds an empty message for a VoIP request and dispatches it through ProcessManager as an
 * outgoing message request.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.withu.util.MessageFactory;

class SendMessageTask implements Runnable {
    final MVoipManager manager;
    final MVoipManager.VoipModel request;

    SendMessageTask(final MVoipManager manager, final MVoipManager.VoipModel request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        JyMessage message;
        // a gid of -2 marks a one-to-one call
        if (request.gid == -2L){
            // The message is created with type 5 and group -1; any other gid, including -1, uses
            // type 2 with that gid.
            message = MessageFactory.createEmptyMessage(5, request.toUid, -1L);
        } else {
            message = MessageFactory.createEmptyMessage(2, request.toUid, request.gid);

        }
        // A null message from the factory means nothing is dispatched.
        if (message != null) {
            OutgoingMessageRequest response = new OutgoingMessageRequest();
            response.setMessage(message);
            ProcessManager.getInstance().dispatchRequest(response);
        }
    }
}
