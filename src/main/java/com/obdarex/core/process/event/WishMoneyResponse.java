package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.WishMoneyInfo;

// 红包信息
public class WishMoneyResponse extends ResponseEntity {
    private WishMoneyInfo feed;

    public WishMoneyResponse() {
        // Carries a WishMoneyInfo like WishMoneyRecordResponse; only the fixed code differs.
        super(1114129);
    }

    public WishMoneyInfo getFeed() {
        return feed;
    }

    public void setFeed(WishMoneyInfo feed) {
        this.feed = feed;
    }
}
