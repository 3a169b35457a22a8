package com.obdarex.core.process.entity;

import com.obdarex.core.process.event.ResponseEntity;

import java.util.List;

/**
 * The answers to one schedule feed, event 61450: the uids that join (first) and that do not
 * (second).
 */
public class FeedScheduleEvent extends ResponseEntity {
    private long feedId;
    private List<Long> firstIds;
    private List<Long> secondIds;

    public FeedScheduleEvent() {
        super(61450);
    }

    public long getFeedId() {
        return feedId;
    }

    public List<Long> getFirstIds() {
        return firstIds;
    }

    public List<Long> getSecondIds() {
        return secondIds;
    }
}
