/*
 * Listens for group data on behalf of UserGroupDataActivity. Group updates are ignored, and member
 * updates are passed to UserGroupDataUiRunnable on the UI thread. includeHidden answers true.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class UserGroupDataCallback extends EmptyDataListener {

    final UserGroupDataActivity activity;

    UserGroupDataCallback(UserGroupDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupUpdated(GroupInfo extra) {
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        activity.runOnUiThread(new UserGroupDataUiRunnable(this, photos));
    }

    @Override
    public boolean includeHidden() {
        return true;
    }
}
