package com.obdarex.core.socket.util;

import com.obdarex.core.socket.message.BasePacket;

import java.util.concurrent.atomic.AtomicInteger;

public class PacketUtils {
    private static final AtomicInteger nextRequestId = new AtomicInteger();

    /**
     * Gives the packet a new request id, which its JSON then carries as "rid", and returns it.
     */
    public static int assignRequestId(BasePacket packet) {
        int requestId = nextRequestId.incrementAndGet();
        packet.setRequestId(requestId);
        return requestId;
    }
}
