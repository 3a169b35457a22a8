/*
 * Wraps a packet's toJson text in a SocketSendMsgEntity, which SocketClientManager.sendCmd hands
 * to the socket client.
 */
package com.obdarex.core.socket;

import com.obdarex.core.socket.message.BasePacket;

public class SocketSendMsgFactory {

    public static SocketSendMsgEntity createSendMsg(BasePacket packet) {
        SocketSendMsgEntity entity = new SocketSendMsgEntity();
        entity.setMessage(packet.toJson());
        return entity;
    }

}
