package com.obdarex.core.socket.message;

/**
 * Pairs an outgoing packet with whether it was sent. A new wrapper starts unsent, with a null
 * packet.
 */
public class PacketWrapper {
    private boolean sent;
    private BasePacket packet;

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public BasePacket getPacket() {
        return packet;
    }

    public void setPacket(BasePacket packet) {
        this.packet = packet;
    }

}
