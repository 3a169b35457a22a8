package com.obdarex.core.process.event;

/**
 * Under code 61449 each value is set on its own. Duration is not derived, so start 100 and end 160
 * still leave duration 0.
 */
public class FeedCommentDeleteResponse extends ResponseEntity {
    private long startTime;
    private long endTime;
    private long duration;
    private int count;

    public FeedCommentDeleteResponse() {
        super(61449);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
