/*
 * Keeps the praise list screen's member cache and group info current. Each non-null members update
 * replaces the cache and posts an adapter refresh to the UI thread, while group updates are stored
 * directly.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.GroupDataCache;

class FeedPraiseDataListener implements GroupDataCache.Listener {
    final FeedPraiseListActivity activity;

    FeedPraiseDataListener(FeedPraiseListActivity feedPraiseListActivity) {
        this.activity = feedPraiseListActivity;
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> cache) {
        // A null update is ignored, so the previous cache and the list as shown stay unchanged.
        if (cache != null) {
            this.activity.userCache = cache;
            this.activity.runOnUiThread(new PraiseListNotifyRunnable(this));
        }
    }

    @Override
    public void onGroupUpdated(GroupInfo groupInfo) {
        this.activity.group = groupInfo;
    }

    @Override
    public boolean includeHidden() {
        return true;
    }
}
