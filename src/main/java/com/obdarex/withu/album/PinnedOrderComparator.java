/*
 * Orders groups with a non-zero pin value in memberCount ahead of those with 0, larger values
 * first; groups with equal values, including both 0, are ordered by createTime, newest first.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.GroupInfo;

import java.util.Comparator;

final class PinnedOrderComparator implements Comparator<GroupInfo>{
    @Override
    public int compare(GroupInfo o1, GroupInfo o2) {
        return compareByPinned(o1, o2);
    }

    public int compareByPinned(GroupInfo s1, GroupInfo s2) {
        long index = s1.getMemberCount() - s2.getMemberCount();
        long time = s1.getCreateTime() - s2.getCreateTime();
        if ((s1.getMemberCount() == 0 && s2.getMemberCount() == 0)) {
            if (time > 0) {
                return -1;
            } else if (time < 0) {
                return 1;
            }
            //相等
            return 0;
        }

        // Exactly one side is 0 here, and that group sorts after the other. For example values 5,
        // 2 and 0 end up in that order.
        if (s1.getMemberCount() == 0) {
            return 1;//递增
        } else if (s2.getMemberCount() == 0) {
            return -1;//递减
        }
        if (index == 0) {
            if (time == 0) {
                return 0;
            } else if (time > 0) {
                return -1;//递减
            } else {
                return 1;//递增
            }
        } else if (index > 0) {
            return -1;//递减
        } else {
            return 1;//递增
        }
    }
}
