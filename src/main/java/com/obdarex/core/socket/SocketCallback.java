/*
 * Forwards socket library callbacks into the app's event buses. Connection and message events go
 * to SocketClientManager's own EventBus. Token-invalid and kicked-out events instead become
 * TextNotice posts on ProcessBus, carrying the server's text.
 */
package com.obdarex.core.socket;

import com.obdarex.core.process.ProcessBus;
import com.obdarex.core.process.event.TextNotice;
import com.obdarex.core.socket.message.BasePacket;
import com.obdarex.core.socket.message.BaseResponse;
import com.obdarex.core.socket.message.PacketWrapper;
import com.obdarex.core.socket.message.PlaceholderPacket;
import com.obdarex.core.util.Logger;
import com.obdarex.socket.api.SocketStateCallback;

class SocketCallback implements SocketStateCallback {

    final SocketClientManager manager;

    SocketCallback(SocketClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected() {
        Logger.e("SocketClientManager", "已经连接上了");
        // A PlaceholderPacket tells subscribers on the manager's bus that the connection is up.
        manager.getEventBus().post(new PlaceholderPacket());
    }

    @Override
    public void onTokenInvalid(String pMessage) {
        Logger.e("SocketClientManager", "token 失效，重新登录");
        TextNotice textRequest = new TextNotice();
        textRequest.setText(pMessage);
        // Both session-ending callbacks post the same kind of notice; only their log text differs.
        ProcessBus.getBus().post(textRequest);
    }

    @Override
    public void onKickedOut(String pMessage) {
        Logger.e("SocketClientManager", "账号被踢下线，用另一台设备登陆了");
        TextNotice textRequest = new TextNotice();
        textRequest.setText(pMessage);
        ProcessBus.getBus().post(textRequest);
    }

    @Override
    public void onMessageSent(boolean pIsSucceed, int pRequestId, String pMessage) {
        Logger.e("SocketClientManager", "msgSended");
        // The sent JSON text is parsed back into a packet. An unknown type gives a null packet,
        // which is still wrapped and posted together with the success flag.
        BasePacket basePacket = SocketCmdParser.parseSendCmd(pMessage);
        PacketWrapper wrapper = new PacketWrapper();
        wrapper.setSent(pIsSucceed);
        wrapper.setPacket(basePacket);
        manager.getEventBus().post(wrapper);
    }

    @Override
    public void onMessageReceived(int pRequestId, String pMessage) {
        Logger.e("SocketClientManager", "msgReceived");
        // Unknown types or malformed text give a null response, which is not posted.
        BaseResponse baseResponse = SocketCmdParser.parseReceiveMsg(pMessage);
        if (baseResponse == null) {
            return;
        }
        manager.getEventBus().post(baseResponse);
    }

}
