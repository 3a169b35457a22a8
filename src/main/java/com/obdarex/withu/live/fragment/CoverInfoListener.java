/*
 * Listens for data updates and stores the logged-in user's display name on the cover fragment when
 * a member update contains that user. Group updates are ignored.
 */
package com.obdarex.withu.live.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.MessageTextUtils;

class CoverInfoListener extends EmptyDataListener {
    final LiveCoverBaseFragment fragment;

    CoverInfoListener(LiveCoverBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupUpdated(GroupInfo info) {

    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> records) {
        // indexOfKey returns a negative value when the uid is absent, so null records or a missing
        // user leave userName unchanged.
        if (records != null && records.indexOfKey(LoginUserManager.getInstance().getUid()) > -1) {
            UserInfo userInfo = records.get(LoginUserManager.getInstance().getUid());
            fragment.userName = MessageTextUtils.getSenderName(userInfo);
        }
    }

    @Override
    public boolean includeHidden() {
        // Returning true opts this listener into updates that include hidden entries.
        return true;
    }
}
