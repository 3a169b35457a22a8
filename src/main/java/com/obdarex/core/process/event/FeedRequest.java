package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.WishMoneyInfo;

// 红包信息
public class FeedRequest extends ResponseEntity {
    private WishMoneyInfo feed;

    public FeedRequest() {
        // Carries a WishMoneyInfo like FeedInfo; only the fixed code differs.
        super(1114129);
    }

    public WishMoneyInfo getFeed() {
        return feed;
    }

    public void setFeed(WishMoneyInfo feed) {
        this.feed = feed;
    }
}
