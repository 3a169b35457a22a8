package com.obdarex.withu.fragment;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;

class InviteGroupMemberUserRunnable implements Runnable {

    final InviteGroupMemberCallback callback;
    final GroupInfo user;

    InviteGroupMemberUserRunnable(InviteGroupMemberCallback callback, GroupInfo user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void run() {
        // Stores the group on the fragment and the adapter. The right button shows the group name
        // and is hidden when the name is empty.
        callback.fragment.group = user;
        callback.fragment.memberAdapter.setGroup(user);

        callback.fragment.keyword = user.getName();
        if (TextUtils.isEmpty(callback.fragment.keyword)) {
            callback.fragment.rightButton.setVisibility(View.GONE);
        } else {
            callback.fragment.rightButton.setText(callback.fragment.keyword);
            callback.fragment.rightButton.setVisibility(View.VISIBLE);
        }
    }
}
