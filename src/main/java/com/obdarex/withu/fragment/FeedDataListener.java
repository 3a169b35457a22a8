/*
 * Listens to group data, including hidden entries, and pushes updates into the feed fragment. A
 * new group info is copied into the fragment, keeping any big avatar the previous one had, and the
 * header is then refreshed on the UI thread. A new member map replaces the fragment's feedCache,
 * and the adapter is then redrawn on the UI thread.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class FeedDataListener extends EmptyDataListener {

    final FeedFlowFragment fragment;

    FeedDataListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public boolean includeHidden() {
        return true;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        // keep the big avatar already set on the previous group info
        String cover = fragment.groupInfo == null || TextUtils.isEmpty(fragment.groupInfo.getBigAvatar()) ? null:fragment.groupInfo.getBigAvatar();
        fragment.groupInfo = group.copy();
        // A non-empty old cover overrides the new group's big avatar even when the new one has its
        // own; if the old cover was empty, the new group's value stays.
        if(!TextUtils.isEmpty(cover)){
            fragment.groupInfo.setBigAvatar(cover);
        }
        fragment.activity.runOnUiThread(new UpdateHeaderTask(this));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        fragment.feedCache = photos;
        fragment.activity.runOnUiThread(new NotifyAdapterTask(this));
    }
}
