/*
 * Orders GroupItem by update time, newest first. For 300 against 100 the difference is positive
 * and compare returns -1, placing the 300 entry ahead.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class GroupUpdateTimeComparator implements Comparator<GroupItem> {
    public int compare(GroupItem item1, GroupItem item2) {
        return compareUpdateTime(item1, item2);
    }

    public int compareUpdateTime(GroupItem item1, GroupItem item2){
        long diff = item1.getUpdateTime() - item2.getUpdateTime();
        return diff>0?-1:(diff<0?1:0);
    }
}
