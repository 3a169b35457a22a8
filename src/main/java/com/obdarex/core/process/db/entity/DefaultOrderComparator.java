package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * Orders members by role, the group owner (master 1) first, then the admins (master 2), then the
 * others; members of one role by creation time, oldest first.
 */
final class DefaultOrderComparator implements Comparator<UserInfo> {
    public int compare(UserInfo item1, UserInfo item2) {
        int rank1 = rank(item1.getMaster());
        int rank2 = rank(item2.getMaster());
        if (rank1 != rank2) {
            return rank1 - rank2;
        }
        long diff = item1.createTime - item2.createTime;
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    private static int rank(int master) {
        return master == 1 ? 0 : (master == 2 ? 1 : 2);
    }
}
