package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.GroupInfo;

class UserNameUpdateTask implements Runnable {
    final GroupUserInfoConfirmCallback parent;
    final GroupInfo member;


    UserNameUpdateTask(GroupUserInfoConfirmCallback groupUserInfoConfirmCallback, GroupInfo groupInfo) {
        this.parent = groupUserInfoConfirmCallback;
        this.member = groupInfo;
    }


    /**
     * Shows the group name and makes its view visible; 0 is View.VISIBLE.
     */
    @Override
    public void run() {
        this.parent.activity.groupNameView.setText(this.member.getName());
        this.parent.activity.groupNameView.setVisibility(0);
    }
}
