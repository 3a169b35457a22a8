package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

public class FeedDetailResponse extends ResponseEntity {
    private long messageId;
    private Moment message;
    /**
     * This shadows the private userId in ResponseEntity. setUserId2 and getUserId use this field,
     * while setUserId and toString use the inherited one.
     */
    private long userId;
    private String text;
    private int type;
    private int count;

    public FeedDetailResponse() {
        super(61444);
    }

    public void setMessageId(long id) {
        messageId = id;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Writes only this class's userId. A value set through setUserId is never returned by
     * getUserId here.
     */
    public void setUserId2(long userId2) {
        userId = userId2;
    }

    public Moment getMessage() {
        return message;
    }

    public void setMessage(Moment msg) {
        message = msg;
    }

    public void setText(String text2) {
        text = text2;
    }

    public void setType(int type2) {
        type = type2;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count2) {
        count = count2;
    }
}
