/*
 * Feed item wrapping a list of NewsLiveEntry; it keeps the caller's list reference, not a copy.
 */
package com.obdarex.core.process.db.entity;

import java.util.List;

/**
 * 新闻列表
 */
public class LiveItemList extends FeedItem {

    private List<NewsLiveEntry> items;

    public LiveItemList(final List<NewsLiveEntry> items) {
        this.items = items;
    }

    public List<NewsLiveEntry> getItems() {
        return items;
    }

}
