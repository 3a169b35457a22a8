/*
 * Carries a list of Moment items for one group id under code 61445, together with a cursor and a
 * last id, each filled through its own setter.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

public class FeedUserListResponse extends ResponseEntity {
    /**
     * cursor and lastId read 0 until they are set.
     */
    private long cursor;
    /**
     * Reads 0 until set, and nothing here rejects a zero or negative id.
     */
    private long groupId;
    /**
     * Null until setMessages runs. The getter returns the stored list itself, so callers share it.
     */
    private List<Moment> messages;
    /**
     * publicDiscuss has a setter but no getter.
     */
    private int publicDiscuss;
    private long lastId;

    public FeedUserListResponse() {
        super(61445);
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId2) {
        groupId = groupId2;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor2) {
        cursor = cursor2;
    }

    public List<Moment> getMessages() {
        return messages;
    }

    public void setMessages(List<Moment> messages1) {
        messages = messages1;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId1) {
        lastId = lastId1;
    }

    public void setPublicDiscuss(int publicDiscuss2) {
        publicDiscuss = publicDiscuss2;
    }
}
