/*
 * Bridges data updates into the invite member list. Group updates and member updates are each
 * wrapped in a runnable and posted to the activity's UI thread, and returning false from
 * includeHidden leaves hidden members out.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class InviteGroupMemberCallback extends EmptyDataListener {
    final InviteGroupMemberListFragment fragment;

    InviteGroupMemberCallback(InviteGroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        // An update is dropped when its data is null or the fragment has no activity, because the
        // runnable is posted through that activity.
        if (group == null || fragment.activity == null) {
            return;
        }

        fragment.activity.runOnUiThread(new InviteGroupMemberUserRunnable(this, group));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> users) {
        if (users == null || fragment.activity == null) {
            return;
        }

        fragment.activity.runOnUiThread(new InviteGroupMemberListRunnable(this, users));
    }

    @Override
    public boolean includeHidden() {
        return false;
    }
}
