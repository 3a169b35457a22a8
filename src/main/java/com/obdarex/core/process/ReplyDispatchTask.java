/*
 * Passes a socket reply to GroupManager.onSocketMessage only when its getType() is 4; replies of
 * any other type are dropped with no effect.
 */
package com.obdarex.core.process;

import com.obdarex.core.socket.message.BaseResponse;

class ReplyDispatchTask implements Runnable {
    final GroupManager group;
    final BaseResponse reply;

    ReplyDispatchTask(GroupManager group, BaseResponse reply) {
        this.group = group;
        this.reply = reply;
    }

    public void run() {
        // Handling a new reply type needs another case here.
        switch (this.reply.getType()) {
            case 4:
                this.group.onSocketMessage(this.reply);
                return;
            default:
                return;
        }
    }
}
