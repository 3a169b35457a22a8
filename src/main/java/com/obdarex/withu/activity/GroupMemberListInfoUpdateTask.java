package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.GroupInfo;

/**
 * Runs on the UI thread with fresh group data and updates the invite button.
 */
class GroupMemberListInfoUpdateTask implements Runnable {
    final GroupMemberListActivity activity;
    final GroupInfo group;

    GroupMemberListInfoUpdateTask(GroupMemberListActivity groupMemberListActivity, GroupInfo groupInfo) {
        this.activity = groupMemberListActivity;
        this.group = groupInfo;
    }

    @Override
    public void run() {
        this.activity.group = this.group;
        this.activity.updateInviteVisibility(this.activity.group, this.activity.currentMember);
    }
}
