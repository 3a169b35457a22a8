/*
 * Orders photos by rank, highest rank first.
 */
package com.obdarex.withu.activity.entity;

import java.util.Comparator;

final class PhotoRankComparator implements Comparator<JyPhoto> {

    public int compare(JyPhoto a, JyPhoto b) {
        return compareRank(a, b);
    }

    public int compareRank(JyPhoto a, JyPhoto b) {
        // For example, ranks 5 and 3 give a difference of 2, which returns -1, so 5 sorts first.
        long rank = a.getRank() - b.getRank();
        return rank > 0 ? -1 : rank < 0 ? 1 : 0;
    }
}
