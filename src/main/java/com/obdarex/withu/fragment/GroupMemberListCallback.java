/*
 * Data listener for the member list screen that posts member and group updates to the UI thread as
 * GroupMemberListUpdateRunnable and GroupMemberEntityRunnable.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class GroupMemberListCallback extends EmptyDataListener {

    final GroupMemberListFragment fragment;

    GroupMemberListCallback(GroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        // Updates are dropped when the data is null or the fragment's activity is null, so no
        // posted runnable sees a null map.
        if (photos != null && fragment.activity != null) {
            fragment.activity.runOnUiThread(new GroupMemberListUpdateRunnable(this, photos));
        }
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        if (group != null && fragment.activity != null) {
            fragment.activity.runOnUiThread(new GroupMemberEntityRunnable(this, group));
        }
    }

    @Override
    public boolean includeHidden() {
        return false;
    }
}
