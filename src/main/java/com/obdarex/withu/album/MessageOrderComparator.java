/*
 * Orders groups by role, higher role first, and breaks role ties by createTime, newest first;
 * equal role and time compare as equal.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.GroupInfo;

import java.util.Comparator;

final class MessageOrderComparator implements Comparator<GroupInfo> {
    @Override
    public int compare(GroupInfo o1, GroupInfo o2) {
        return compareByIndex(o1, o2);
    }

    public int compareByIndex(GroupInfo s1, GroupInfo s2) {
        int index = s1.getRole() - s2.getRole();
        long time = s1.getCreateTime() - s2.getCreateTime();
        // For example roles 2 and 1 give -1, so the role-2 group comes first.
        if (index > 0) {
            return -1;//递减
        } else if (index < 0) {
            return 1;//递增
        } else if (time > 0) {
            return -1;
        } else if (time < 0) {
            return 1;
        }
        //相等
        return 0;
    }
}
