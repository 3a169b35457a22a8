/*
 * Orders search history entries newest first: the larger timestamp sorts earlier and equal
 * timestamps compare as equal.
 */
package com.obdarex.withu.album;

import java.util.Comparator;

final class HistoryTimeComparator implements Comparator<WorldSearchHistoryHelper.HistoryEntry> {
    @Override
    public int compare(WorldSearchHistoryHelper.HistoryEntry o1, WorldSearchHistoryHelper.HistoryEntry o2) {
        long diff = o1.timestamp - o2.timestamp;
        // A positive difference means o1 is newer.
        if (diff > 0) {
            return -1;//递减
        } else if (diff < 0) {
            return 1;//递增
        }
        return 0;//相等
    }
}
