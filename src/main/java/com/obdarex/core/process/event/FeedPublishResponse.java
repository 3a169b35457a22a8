/*
 * Publish result event for event id 61441 carrying the published Moment, a set of group ids, a
 * long-keyed array of news ids, a timestamp and a publish type. The setters store the objects they
 * are given, and the getters return them directly. A reader that changes the set or the array
 * therefore changes this event.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Moment;

import java.util.HashSet;

public class FeedPublishResponse extends ResponseEntity {
    private Moment moment;
    /**
     * Starts as an empty array, so getGroupNewsIds is non-null unless setGroupNewsIds(null) is
     * called. groupIds, in contrast, stays null until it is set.
     */
    private LongSparseArray<Long> groupNewsIds = new LongSparseArray<>();
    /**
     * Null until setGroupIds runs, so callers must check before iterating.
     */
    private HashSet<Long> groupIds;
    private long timestamp;
    private int publishType;

    public FeedPublishResponse() {
        super(61441);
    }

    public HashSet<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(HashSet<Long> groupIds2) {
        groupIds = groupIds2;
    }

    public Moment getMoment() {
        return moment;
    }

    public void setMoment(Moment msg) {
        moment = msg;
    }

    /**
     * Returns the live array. Reading a key that was never put gives null from
     * LongSparseArray.get.
     */
    public LongSparseArray<Long> getGroupNewsIds() {
        return groupNewsIds;
    }

    public void setGroupNewsIds(LongSparseArray<Long> groupNewsIds2) {
        groupNewsIds = groupNewsIds2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp2) {
        timestamp = timestamp2;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType1) {
        publishType = publishType1;
    }

}
