package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.List;

/**
 * Holds messages under code 196624. getMessage is overridden to return the message field. messages
 * and forward have getters only in this class.
 */
public class LocalMessageSaveRequest extends RequestBundle {
    private boolean forward;
    private JyMessage message;
    private List<JyMessage> messages;

    public LocalMessageSaveRequest() {
        super(196624);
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

    public boolean isForward() {
        return forward;
    }
}
