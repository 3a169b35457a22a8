/*
 * Applies a member map to UserGroupDataActivity on the UI thread. It picks the current user's
 * entry to set memberInfo and pendingName, then calls refreshViews.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.GroupDataCache;

class UserGroupDataUiRunnable implements Runnable {

    final UserGroupDataCallback callback;
    final LongSparseArray<UserInfo> array;

    UserGroupDataUiRunnable(UserGroupDataCallback callback, LongSparseArray<UserInfo> array) {
        this.callback = callback;
        this.array = array;
    }

    @Override
    public void run() {
        // A null or empty map is ignored, and the listener stays registered in the group's cache.
        if (null != array && array.size() > 0) {

            // The first non-empty map removes infoListener from the group's cache, so the activity
            // stops listening after this point.
            GroupDataCache.getInstance(callback.activity.groupId).removeListener(callback.activity.infoListener);
            callback.activity.memberInfo = array.get(callback.activity.currentUserId);
            // If the current user is not in the map, memberInfo becomes null and the views are not
            // refreshed.
            if (callback.activity.memberInfo != null) {
                callback.activity.pendingName = callback.activity.memberInfo.getNickname();
                callback.activity.refreshViews();
            }
        }
    }
}
