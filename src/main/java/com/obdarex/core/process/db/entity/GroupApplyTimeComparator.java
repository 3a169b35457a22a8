/*
 * Orders GroupApplyItem by update time, newest first. With times 200 and 100 the difference 100 is
 * positive, so compare returns -1 and the 200 entry sorts ahead.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class GroupApplyTimeComparator implements Comparator<GroupApplyItem> {
    public int compare(GroupApplyItem item1, GroupApplyItem item2) {
        return compareUpdateTime(item1, item2);
    }

    public int compareUpdateTime(GroupApplyItem item1, GroupApplyItem item2){
        long diff = item1.getUpdateTime() - item2.getUpdateTime();
        return diff>0?-1:(diff<0?1:0);
    }
}
