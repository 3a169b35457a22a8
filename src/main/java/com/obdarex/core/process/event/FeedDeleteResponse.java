/*
 * Records a removed feed under code 61446 through its feed id, creation time and feed type. Each
 * is a primitive that reads 0 until its setter runs.
 */
package com.obdarex.core.process.event;

public class FeedDeleteResponse extends ResponseEntity {
    private long feedId;
    private long createTime;
    private int feedType;

    /**
     * Fixed event id 61446. FeedPraiseResponse has the same fields and differs only by its id.
     */
    public FeedDeleteResponse() {
        super(61446);
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId2) {
        feedId = feedId2;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * No unit or range is checked, and the value is stored exactly as passed.
     */
    public void setCreateTime(long createTime1) {
        createTime = createTime1;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }
}
