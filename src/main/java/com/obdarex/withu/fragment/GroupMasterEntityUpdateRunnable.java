/*
 * Stores a new group on the appoint fragment and its adapter and caches the group name. It hides
 * the title when that name is null or empty and shows it otherwise.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;

class GroupMasterEntityUpdateRunnable implements Runnable {

    final GroupMasterAppointCallback callback;
    final GroupInfo group;


    GroupMasterEntityUpdateRunnable(GroupMasterAppointCallback callback, GroupInfo group) {
        this.callback = callback;
        this.group = group;
    }


    @Override
    public void run() {
        // group is non-null here because GroupMasterAppointCallback only posts non-null groups.
        callback.fragment.group = group;
        callback.fragment.adapter.setGroup(group);
        callback.fragment.groupName = group.getName();
        if (TextUtils.isEmpty(callback.fragment.groupName)) {
            callback.fragment.titleView.setVisibility(View.GONE);
        } else {
            callback.fragment.titleView.setText(callback.fragment.groupName);
            callback.fragment.titleView.setVisibility(View.VISIBLE);
        }

    }
}
