/*
 * Orders member ids for the member list by the role of each id's entry in the owning runnable's
 * map. Every id must map to a non-null entry, or the uid lookup fails.
 */
package com.obdarex.withu.fragment;

import java.util.Comparator;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.GroupUtils;

class MemberIdComparator implements Comparator {

    final GroupMemberListUpdateRunnable owner;

    MemberIdComparator(GroupMemberListUpdateRunnable owner) {
        this.owner = owner;
    }


    @Override
    public int compare(Object o1, Object o2) {
        return comparePriority((Long) o1, (Long) o2);
    }

    // current user first, then the owner, then admins
    public int comparePriority(Long o1, Long o2) {

        UserInfo user1 = (UserInfo) owner.members.get(o1.longValue());
        UserInfo user2 = (UserInfo) owner.members.get(o2.longValue());
        if (user1.getUid() == LoginUserManager.getInstance().getUid()) {
            return -1;
        } else if (user2.getUid() == LoginUserManager.getInstance().getUid()) {
            return 1;
        } else if (GroupUtils.isOwner(user1)) {
            return -1;
        } else if (GroupUtils.isOwner(user2)) {
            return 1;
        } else if (GroupUtils.isAdmin(user1)) {
            // Two admins compare equal, and so do two plain members. Collections.sort is stable,
            // so such ties keep the map's ascending key order; for example, plain members 3 and 9
            // stay 3, 9.
            return GroupUtils.isAdmin(user2) ? 0 : -1;
        } else if (GroupUtils.isAdmin(user2)) {
            return 1;
        } else {
            return 0;
        }
    }
}
