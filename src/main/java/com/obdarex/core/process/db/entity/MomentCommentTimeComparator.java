/*
 * Sorts MomentComments newest first by their package-private sortTime; for example 500 against 300
 * gives -1, so the comment at 500 comes first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class MomentCommentTimeComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return compareBySortTime((MomentComment) object1, (MomentComment) object2);
    }

    public int compareBySortTime(MomentComment item1, MomentComment item2) {
        long t = item1.sortTime - item2.sortTime;
        return t > 0L ? -1 : t < 0L ? 1 : 0;

    }
}
