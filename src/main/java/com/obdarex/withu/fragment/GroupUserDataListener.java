/*
 * Receives member and group updates from GroupDataCache for AtGroupUserFragment. Each non-null
 * update goes to the activity's UI thread as a UserListUpdateTask or a SingleUserUpdateTask, so
 * those tasks can safely touch views and the adapter.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.GroupDataCache;

class GroupUserDataListener implements GroupDataCache.Listener {
    final AtGroupUserFragment fragment;

    GroupUserDataListener(AtGroupUserFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> users) {
        // Null updates are dropped, so the list keeps its last contents.
        if (users != null) {
            fragment.activity.runOnUiThread(new UserListUpdateTask(this, users));
        }
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        if (group != null) {
            fragment.activity.runOnUiThread(new SingleUserUpdateTask(this, group));
        }
    }

    @Override
    public boolean includeHidden() {
        return false;
    }
}
