package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

public class FeedDetailResponse extends ResponseEntity {
    private long messageId;
    private Moment message;
    /**
     * Holds the news id. It shadows the private userId in ResponseEntity: setNewsId and getNewsId
     * use this field, while setUserId and toString use the inherited one.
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

    public long getNewsId() {
        return userId;
    }

    /**
     * Writes only this class's userId field. A value set through setUserId is never returned by
     * getNewsId.
     */
    public void setNewsId(long newsId) {
        userId = newsId;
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
