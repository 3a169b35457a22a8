/*
 * Describes a deleted comment under code 61449 by its feed id, comment id, sequence number and
 * feed type. These are four independent fields that stay zero until their setters run.
 */
package com.obdarex.core.process.event;

/**
 * Under code 61449 each value is set on its own.
 */
public class FeedCommentDeleteResponse extends ResponseEntity {
    private long feedId;
    private long commentId;
    /**
     * Kept as a long and returned as stored, and nothing ties it to the comment id.
     */
    private long sequenceNo;
    private int feedType;

    public FeedCommentDeleteResponse() {
        super(61449);
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }
}
