/*
 * Runnable that puts a GroupInfo's name on the user info confirm screen;
 * GroupUserInfoConfirmCallback posts it to the UI thread on each group update.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;

class UserNameUpdateTask implements Runnable {
    final GroupUserInfoConfirmCallback parent;
    final GroupInfo groupInfo;


    UserNameUpdateTask(GroupUserInfoConfirmCallback groupUserInfoConfirmCallback, GroupInfo groupInfo) {
        this.parent = groupUserInfoConfirmCallback;
        this.groupInfo = groupInfo;
    }


    /**
     * Shows the group name and makes its view visible.
     */
    @Override
    public void run() {
        this.parent.activity.groupNameView.setText(this.groupInfo.getName());
        this.parent.activity.groupNameView.setVisibility(View.VISIBLE);
    }
}
