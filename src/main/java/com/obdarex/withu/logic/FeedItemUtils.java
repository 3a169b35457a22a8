package com.obdarex.withu.logic;

import com.obdarex.core.process.db.entity.FeedItemEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Feed lists of the feed calendar.
 */
public class FeedItemUtils {

    /**
     * A new list without the feeds that came more than once (same feed id); the first of each
     * stays, in order.
     */
    public static ArrayList<FeedItemEntity> filterFeedItems(ArrayList<FeedItemEntity> items) {
        ArrayList<FeedItemEntity> result = new ArrayList<>(items.size());
        Set<Long> seen = new HashSet<>();
        for (FeedItemEntity item : items) {
            if (seen.add(item.getFeedId())) {
                result.add(item);
            }
        }
        return result;
    }
}
