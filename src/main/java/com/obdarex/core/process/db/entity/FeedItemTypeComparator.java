/*
 * Orders FeedItems by the rank Moment.TYPE_ORDER gives their getType, lower rank first;
 * Moment.BY_TYPE is an instance used to sort parsed items.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class FeedItemTypeComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return compareByType((FeedItem) object1, (FeedItem) object2);
    }

    public int compareByType(FeedItem item1, FeedItem item2) {
        // For example, type 10 has rank 2 and type 2 has rank 3, so the difference is -1 and the
        // type 10 item sorts first.
        long t = (Moment.TYPE_ORDER.get(item1.getType()) - Moment.TYPE_ORDER.get(item2.getType()));
        return t > 0L ? 1 : t < 0L ? -1 : 0;
    }
}
