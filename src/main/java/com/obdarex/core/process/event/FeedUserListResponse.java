package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

public class FeedUserListResponse extends ResponseEntity {
    /**
     * cursor and lastId read 0 until they are set.
     */
    private long cursor;
    private long batchId;
    private List<Moment> messages;
    /**
     * count has a setter but no getter.
     */
    private int count;
    private long lastId;

    public FeedUserListResponse() {
        super(61445);
    }

    public long getBatchId() {
        return batchId;
    }

    public void setBatchId(long batchId2) {
        batchId = batchId2;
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

    public void setCount(int count2) {
        count = count2;
    }
}
