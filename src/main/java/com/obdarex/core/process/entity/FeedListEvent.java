package com.obdarex.core.process.entity;

import com.obdarex.core.process.db.entity.FeedItemEntity;
import com.obdarex.core.process.event.ResponseEntity;

import java.util.List;

/**
 * The feeds of one month of a group's calendar, event 32769. time lies inside that month.
 */
public class FeedListEvent extends ResponseEntity {
    private List<FeedItemEntity> feedList;
    private long time;

    public FeedListEvent() {
        super(32769);
    }

    public List<FeedItemEntity> getFeedList() {
        return feedList;
    }

    public long getTime() {
        return time;
    }
}
