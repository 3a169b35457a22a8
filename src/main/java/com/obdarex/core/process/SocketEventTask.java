/*
 * Forwards a socket response to the owning handler's onSocketMessage only when its type is 4;
 * responses of any other type are dropped.
 */
package com.obdarex.core.process;

import com.obdarex.core.socket.message.BaseResponse;

/**
 * Task used to handle socket events.
 */
class SocketEventTask implements Runnable {

    final UserProcessHandler owner;
    final BaseResponse event;


    SocketEventTask(final UserProcessHandler owner, BaseResponse event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.getType()) {
            case 4:
                owner.onSocketMessage(event);
                break;
            default:
                break;
        }
    }


}
