package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;

/**
 * Runs on the UI thread with fresh members: finds the logged-in user among them and updates the
 * invite button.
 */
class GroupMemberListMembersUpdateTask implements Runnable {
    final GroupMemberListActivity activity;
    final LongSparseArray<UserInfo> members;

    GroupMemberListMembersUpdateTask(GroupMemberListActivity groupMemberListActivity, LongSparseArray<UserInfo> members) {
        this.activity = groupMemberListActivity;
        this.members = members;
    }

    @Override
    public void run() {
        this.activity.currentMember = this.members.get(LoginUserManager.getInstance().getUid());
        this.activity.updateInviteVisibility(this.activity.group, this.activity.currentMember);
    }
}
