package com.obdarex.core.socket.message;

/**
 * Pairs a packet with an enabled flag. A new wrapper starts disabled, with a null packet.
 */
public class PacketWrapper {
    private boolean enabled;
    private BasePacket packet;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public BasePacket getPacket() {
        return packet;
    }

    public void setPacket(BasePacket packet) {
        this.packet = packet;
    }

}
