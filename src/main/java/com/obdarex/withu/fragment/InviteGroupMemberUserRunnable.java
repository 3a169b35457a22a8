/*
 * Applies group info to the invite list on the UI thread. The group is stored on the fragment and
 * given to its adapter, and its name becomes the right button's text.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;

class InviteGroupMemberUserRunnable implements Runnable {

    final InviteGroupMemberCallback callback;
    final GroupInfo group;

    InviteGroupMemberUserRunnable(InviteGroupMemberCallback callback, GroupInfo group) {
        this.callback = callback;
        this.group = group;
    }

    @Override
    public void run() {
        callback.fragment.group = group;
        callback.fragment.memberAdapter.setGroup(group);

        callback.fragment.groupName = group.getName();
        // A null or empty name hides the button instead of showing blank text. groupName is stored
        // in either case.
        if (TextUtils.isEmpty(callback.fragment.groupName)) {
            callback.fragment.rightButton.setVisibility(View.GONE);
        } else {
            callback.fragment.rightButton.setText(callback.fragment.groupName);
            callback.fragment.rightButton.setVisibility(View.VISIBLE);
        }
    }
}
