package com.obdarex.core.process.entity;

import com.obdarex.core.process.event.ResponseEntity;

import java.util.List;

/**
 * The answers to one schedule feed, event 61450: the uids that join (joinUids) and that do
 * not (declineUids).
 */
public class FeedScheduleEvent extends ResponseEntity {
    private long feedId;
    private List<Long> joinUids;
    private List<Long> declineUids;

    public FeedScheduleEvent() {
        super(61450);
    }

    public long getFeedId() {
        return feedId;
    }

    public List<Long> getJoinUids() {
        return joinUids;
    }

    public List<Long> getDeclineUids() {
        return declineUids;
    }
}
