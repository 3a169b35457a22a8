package com.obdarex.core.socket;

/**
 * The text handed to the socket client for one outgoing packet.
 */
public class SocketSendMsgEntity {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
