package com.obdarex.withu.activity;

import android.view.View;

/**
 * Closes the member list when the title's back icon is clicked.
 */
class GroupMemberListFinishListener implements View.OnClickListener {
    final GroupMemberListActivity activity;

    GroupMemberListFinishListener(GroupMemberListActivity groupMemberListActivity) {
        this.activity = groupMemberListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
