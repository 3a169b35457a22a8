/*
 * Carries a praise count under code 61447 together with a feed id and a feed type, all stored as
 * plain fields with no checks.
 */
package com.obdarex.core.process.event;

public class FeedPraiseResponse extends ResponseEntity {
    /**
     * The count is a long, so it may be set negative or to any size, and this class does not clamp
     * it.
     */
    private long praiseNums;
    private long feedId;
    private int feedType;

    /**
     * Fixed event id 61447. Only this id tells it apart from FeedDeleteResponse.
     */
    public FeedPraiseResponse() {
        super(61447);
    }

    public long getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(long praiseNums2) {
        praiseNums = praiseNums2;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId1) {
        feedId = feedId1;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }
}
