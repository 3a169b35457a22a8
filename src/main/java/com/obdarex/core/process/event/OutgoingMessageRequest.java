package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.List;

/**
 * Holds messages under code 196609, with the same shape plus setMessages. forward has no setter
 * here, so isForward reads whatever the field holds.
 */
public class OutgoingMessageRequest extends RequestBundle {
    private boolean forward;
    private JyMessage message;
    private List<JyMessage> messages;

    public OutgoingMessageRequest() {
        super(196609);
    }

    @Override
    public JyMessage getMessage() {
        return message;
    }

    public void setMessage(JyMessage message) {
        this.message = message;
    }

    public List<JyMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<JyMessage> messages) {
        this.messages = messages;
    }

    public boolean isForward() {
        return forward;
    }
}
