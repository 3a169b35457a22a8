package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class FeaturedLiveStartTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareLiveStartTime((LiveInfo2)lhs, (LiveInfo2)rhs);
    }

    /**
     * Descending order: the later start time returns -1 and comes first, and equal times return 0.
     */
    public int compareLiveStartTime(LiveInfo2 lhs, LiveInfo2 rhs) {
        long longLhs = lhs.getLiveStartTime();
        long longRhs = rhs.getLiveStartTime();
        long temp = longLhs - longRhs;
        int result = 0;
        if (temp > 0) {
            result = -1;
        } else if (temp < 0) {
            result = 1;
        }
        return result;
    }
}
