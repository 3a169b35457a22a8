package com.obdarex.socket.api;

/**
 * One chat connection for the logged-in user: started once, stopped once, switched on and off
 * while the app goes to the background and back.
 */
public interface SocketClient {

    void start();

    void stop();

    /**
     * Sends one packet's JSON text; the outcome comes back through
     * SocketStateCallback.onMessageSent with the same request id.
     */
    void send(int requestId, String message);

    void setConnectEnabled(boolean enabled);

    void onHttpTimeout();
}
