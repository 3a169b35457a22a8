package com.obdarex.socket.api;

/**
 * Events of the socket client. They arrive on the client's own threads.
 */
public interface SocketStateCallback {

    void onConnected();

    void onTokenInvalid(String pMessage);

    void onKickedOut(String pMessage);

    void onMessageSent(boolean pIsSucceed, int pRequestId, String pMessage);

    void onMessageReceived(int pRequestId, String pMessage);
}
