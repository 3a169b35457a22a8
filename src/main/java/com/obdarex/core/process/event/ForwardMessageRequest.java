/*
 * Describes forwarding one message under code 196611 through a message id, a target type and a
 * list of target ids.
 */
package com.obdarex.core.process.event;

import java.util.List;

public class ForwardMessageRequest extends RequestBundle {
    /**
     * Kept by reference and null until setTargetIds runs. An empty list is stored as it is.
     */
    private List<Long> targetIds;
    private int toType;
    private long messageId;

    public ForwardMessageRequest() {
        super(196611);
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public void setTargetIds(List<Long> targetIds) {
        this.targetIds = targetIds;
    }

    public long getMessageId() {
        return messageId;
    }

    /**
     * Overridden so that getToType reports the toType field instead of the base value.
     */
    @Override
    public int getToType() {
        return toType;
    }

    public List<Long> getTargetIds() {
        return targetIds;
    }
}
