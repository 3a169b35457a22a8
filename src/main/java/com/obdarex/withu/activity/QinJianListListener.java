/*
 * Builds a map from group id to group on the calling thread. It then swaps the map into the
 * activity and recomputes the unread total in one UI-thread task.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.album.MemberListCache;

import java.util.List;

/**
 * Keeps the main screen's groups by id, so that the unread total can leave out groups in join
 * mode 3.
 */
class QinJianListListener implements MemberListCache.Listener {

    final QinJianMainActivity activity;

    QinJianListListener(QinJianMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelfGroupsChanged(List<GroupInfo> groups) {
        // A new map is built on each call, so the activity's map is replaced rather than edited.
        final LongSparseArray<GroupInfo> infos = new LongSparseArray<GroupInfo>();
        // A null list gives an empty map.
        if (groups != null) {
            for (GroupInfo group : groups) {
                // Groups with the same gid keep only the last one in the list.
                infos.put(group.getGid(), group);
            }
        }
        // Assigning and refreshing in the same task means the refresh sees the new map.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.groupInfos = infos;
                activity.refreshUnreadCount();
            }
        });
    }
}
