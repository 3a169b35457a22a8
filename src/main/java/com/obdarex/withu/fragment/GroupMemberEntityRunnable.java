package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.GroupInfo;

/**
 * Stores new group data and its name on the member list screen, and passes the group to the
 * adapter.
 */
class GroupMemberEntityRunnable implements Runnable {

    final GroupMemberListCallback callback;

    final GroupInfo member;

    GroupMemberEntityRunnable(GroupMemberListCallback callback, GroupInfo member) {
        this.callback = callback;
        this.member = member;
    }


    @Override
    public void run() {
        callback.fragment.group = member;
        callback.fragment.groupName = member.getName();
        callback.fragment.adapter.setGroup(member);
    }
}
