/*
 * Reacts to a group update, with hidden entries excluded, by swapping listeners on that group's
 * data cache. It removes the fragment's feedListener and adds its groupFeedListener, passing false
 * as the second argument. Member updates are ignored.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;

class FeedRefreshListener extends EmptyDataListener {

    final FeedFlowFragment fragment;

    FeedRefreshListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public boolean includeHidden() {
        return false;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        GroupDataCache.getInstance(fragment.groupId).removeListener(fragment.feedListener);
        GroupDataCache.getInstance(fragment.groupId).addListener(fragment.groupFeedListener, false);
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {

    }
}
