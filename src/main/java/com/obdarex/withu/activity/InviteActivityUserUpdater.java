/*
 * Stores the logged-in user's entry from a member map on the invite activity, looking it up by the
 * current uid. If that uid is absent, the stored value becomes null and replaces any earlier user.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;

/**
 * User updater for InviteActivity.
 * Gets current user info from LoginUserManager uid.
 */
class InviteActivityUserUpdater implements Runnable {

    final InviteActivityDataListener owner;
    final LongSparseArray userInfos;

    InviteActivityUserUpdater(InviteActivityDataListener owner, LongSparseArray userInfos) {
        this.owner = owner;
        this.userInfos = userInfos;
    }

    @Override
    public void run() {
        UserInfo userInfo = (UserInfo) userInfos.get(LoginUserManager.getInstance().getUid());
        owner.activity.inviteEntity = userInfo;
    }
}
