package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Moment;

import java.util.HashSet;

public class FeedPublishResponse extends ResponseEntity {
    private Moment message;
    /**
     * Starts as an empty array, so getExtras is non-null unless setExtras(null) is called.
     * userIds, in contrast, stays null until it is set.
     */
    private LongSparseArray<Long> extras = new LongSparseArray<>();
    private HashSet<Long> userIds;
    private long timestamp;
    private int pageIndex;

    public FeedPublishResponse() {
        super(61441);
    }

    public HashSet<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(HashSet<Long> userIds2) {
        userIds = userIds2;
    }

    public Moment getMessage() {
        return message;
    }

    public void setMessage(Moment msg) {
        message = msg;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this response.
     */
    public LongSparseArray<Long> getExtras() {
        return extras;
    }

    public void setExtras(LongSparseArray<Long> extras2) {
        extras = extras2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp2) {
        timestamp = timestamp2;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex1) {
        pageIndex = pageIndex1;
    }

}
