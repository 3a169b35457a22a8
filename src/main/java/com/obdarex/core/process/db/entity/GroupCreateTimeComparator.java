/*
 * Orders GroupInfo by creation time, newest first. A positive difference maps to -1, so the later
 * group sorts ahead, and equal times give 0.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class GroupCreateTimeComparator implements Comparator<GroupInfo> {
    public int compare(GroupInfo item1, GroupInfo item2) {
        return compareCreateTime(item1, item2);
    }

    public int compareCreateTime(GroupInfo item1, GroupInfo item2){
        long diff = item1.getCreateTime() - item2.getCreateTime();
        return diff>0?-1:(diff<0?1:0);
    }
}
