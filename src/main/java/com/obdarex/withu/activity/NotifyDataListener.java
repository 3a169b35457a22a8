/*
 * Takes group and member updates, stores each in the activity, then posts a redraw to the UI
 * thread. The redraw task carries no items, so it keeps the notices already held and only
 * refreshes their rows.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

/**
 * Keeps the group and its members for the notice rows, and redraws them.
 */
class NotifyDataListener extends EmptyDataListener {
    final FeedNotifyListActivity activity;

    NotifyDataListener(FeedNotifyListActivity feedNotifyListActivity) {
        this.activity = feedNotifyListActivity;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        // The field is written on the calling thread, before the posted redraw reads it.
        activity.ownerEntity = group;
        activity.runOnUiThread(new NotifyListUpdateTask(activity, null));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        // The whole map replaces the old one, and each member update posts its own redraw.
        activity.entityMap = photos;
        activity.runOnUiThread(new NotifyListUpdateTask(activity, null));
    }
}
