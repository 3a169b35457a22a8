package com.obdarex.core.process;

import com.obdarex.core.socket.message.BaseResponse;

/**
 * Hands one socket reply to the chat processor: type 2 is a chat message pushed to this user, type
 * 3 the server's answer to a message this user sent.
 */
class SocketEventRunnable implements Runnable {
    final ChatMessageProcessor owner;
    final BaseResponse event;

    SocketEventRunnable(ChatMessageProcessor owner, BaseResponse event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.getType()) {
            case 2:
                owner.handleSocketMessage(event);
                break;
            case 3:
                owner.handleServerSendResponse(event);
                break;
            default:
                break;
        }
    }
}
