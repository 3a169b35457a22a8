package com.obdarex.withu.activity;

import android.view.View;

/**
 * The title's invite button opens the invite screen for this group, with its name once the group
 * is loaded.
 */
class GroupMemberListInviteListener implements View.OnClickListener {
    final GroupMemberListActivity activity;

    GroupMemberListInviteListener(GroupMemberListActivity groupMemberListActivity) {
        this.activity = groupMemberListActivity;
    }

    @Override
    public void onClick(View view) {
        String name = this.activity.group != null ? this.activity.group.getName() : null;
        InviteActivity.startGroupInvite(this.activity, this.activity.groupId, name);
    }
}
