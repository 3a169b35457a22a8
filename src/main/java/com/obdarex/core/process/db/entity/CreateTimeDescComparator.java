/*
 * Orders NewsComment objects by createTime, newest first, reading the package-private field
 * directly.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class CreateTimeDescComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCreateTime((NewsComment)lhs, (NewsComment)rhs);
    }

    public int compareCreateTime(NewsComment lhs, NewsComment rhs) {
        long longLhs = lhs.createTime;
        long longRhs = rhs.createTime;
        // For lhs 200 and rhs 100, t is 100, so the result is -1 and lhs sorts ahead. Equal times
        // give 0.
        long t = longLhs - longRhs;
        int result = 0;
        if (t > 0) {
            result = -1;
        } else if (t < 0) {
            result = 1;
        }
        return result;
    }
}
