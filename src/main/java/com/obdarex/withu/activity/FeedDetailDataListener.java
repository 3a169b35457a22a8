package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

/**
 * Stores group and member updates from the data source on the feed detail screen. A members update
 * also triggers a reload on the UI thread, but only when the screen has set needsReload.
 */
class FeedDetailDataListener extends EmptyDataListener {
    final FeedDetailActivity activity;

    FeedDetailDataListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onGroupUpdated(GroupInfo groupInfo) {
        this.activity.groupInfo = groupInfo;
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> userInfos) {
        this.activity.userInfos = userInfos;
        if (this.activity.needsReload) {
            // The flag is cleared before posting, so each time it is set at most one refresh is
            // queued, however many member updates follow.
            this.activity.needsReload = false;
            this.activity.runOnUiThread(new FeedDetailRefreshRunnable(this));
        }
    }

    @Override
    public boolean includeHidden() {
        return true;
    }
}
