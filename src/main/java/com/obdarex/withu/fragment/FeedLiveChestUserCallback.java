/*
 * Receives group member data for the live-chest fragment and records the logged-in user's entry as
 * the fragment's current member. That entry is passed to the adapter once an adapter exists. Group
 * updates are ignored.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;

class FeedLiveChestUserCallback extends EmptyDataListener {
    final FeedLiveChestFragment fragment;

    FeedLiveChestUserCallback(final FeedLiveChestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean includeHidden() {
        // Returns true here, while FeedUserFlowUserCallback returns false.
        return true;
    }

    @Override
    public void onMembersUpdated(final LongSparseArray<UserInfo> users) {
        // On every member update, fragment.liveListener is first unregistered from the group cache
        // for the fragment's group id.
        GroupDataCache.getInstance(fragment.groupId).removeListener(fragment.liveListener);
        // The current member changes only when the logged-in user is present; userInfo is stored
        // even if chestAdapter is still null.
        if (users.get(LoginUserManager.getInstance().getUid()) != null) {
            fragment.userInfo = users.get(LoginUserManager.getInstance().getUid());
            if (fragment.chestAdapter != null) {
                fragment.chestAdapter.setCurrentMember(fragment.userInfo);
            }
        }
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
    }
}
