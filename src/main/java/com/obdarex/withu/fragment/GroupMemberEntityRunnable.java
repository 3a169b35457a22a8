/*
 * Stores a group update on the member list fragment on the UI thread: the group, its name and the
 * adapter's copy. group is non-null here because GroupMemberListCallback filters out null.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.GroupInfo;

class GroupMemberEntityRunnable implements Runnable {

    final GroupMemberListCallback callback;

    final GroupInfo group;

    GroupMemberEntityRunnable(GroupMemberListCallback callback, GroupInfo group) {
        this.callback = callback;
        this.group = group;
    }


    @Override
    public void run() {
        callback.fragment.group = group;
        callback.fragment.groupName = group.getName();
        callback.fragment.adapter.setGroup(group);
    }
}
