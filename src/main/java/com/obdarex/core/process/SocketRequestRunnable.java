package com.obdarex.core.process;

import com.obdarex.core.socket.message.PacketWrapper;

/**
 * Reports to the chat processor whether a chat packet could be written to the socket.
 */
class SocketRequestRunnable implements Runnable {
    final ChatMessageProcessor owner;
    final PacketWrapper wrapper;

    SocketRequestRunnable(ChatMessageProcessor owner, PacketWrapper wrapper) {
        this.owner = owner;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        owner.handleAckEvent(wrapper.isSent(), wrapper.getPacket());
    }
}
