/*
 * Sorts Moments newest first by insertTime, returning only -1, 0 or 1 from the sign of the long
 * difference.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class MomentTimeComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return compareByInsertTime((Moment) object1, (Moment) object2);
    }

    public int compareByInsertTime(Moment item1, Moment item2) {
        long t = item1.getInsertTime() - item2.getInsertTime();
        return t > 0L ? -1 : t < 0L ? 1 : 0;
    }
}
