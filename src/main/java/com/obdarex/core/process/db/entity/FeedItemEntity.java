package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * A feed shown in the feed calendar, by its id and creation time.
 */
public class FeedItemEntity {
    /**
     * Oldest first.
     */
    public static final Comparator<FeedItemEntity> COMPARATOR = new Comparator<FeedItemEntity>() {
        @Override
        public int compare(FeedItemEntity item1, FeedItemEntity item2) {
            long diff = item1.createTime - item2.createTime;
            return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
        }
    };

    private long feedId;
    private long createTime;

    public long getFeedId() {
        return feedId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
