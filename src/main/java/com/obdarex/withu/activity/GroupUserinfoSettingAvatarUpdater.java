/*
 * Runs on the UI thread after a members update and refreshes the logged-in user's avatar and
 * nickname rows from the member map. It stores both values on the activity so that a later failed
 * change can be reverted to them.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

/**
 * Avatar updater for GroupUserinfoSettingActivity.
 * Updates avatar display and nickname layout with user info.
 */
class GroupUserinfoSettingAvatarUpdater implements Runnable {

    final GroupUserinfoSettingDataListener owner;
    final LongSparseArray userInfos;

    GroupUserinfoSettingAvatarUpdater(GroupUserinfoSettingDataListener owner,
            LongSparseArray userInfos) {
        this.owner = owner;
        this.userInfos = userInfos;
    }

    @Override
    public void run() {
        // The map is keyed by uid; if the current user is not in it, nothing changes.
        UserInfo userInfo = (UserInfo) userInfos.get(LoginUserManager.getInstance().getUid());
        if (userInfo != null) {
            // The avatar value comes from the session-title helper, which is given both the user
            // info and its extra info.
            owner.activity.avatar = MessageTextUtils.getSessionTitle(userInfo, userInfo.getExtraInfo());
            ImageLoaderHelper.displayImage(owner.activity.avatar,
                    owner.activity.avatarLayout.getAvatarView(), new LoadParam());

            String nickname = userInfo.getNickname();
            // An empty nickname falls back to the extra info's name when extra info exists;
            // otherwise the empty value is stored and shown.
            if (TextUtils.isEmpty(nickname) && userInfo.getExtraInfo() != null) {
                nickname = userInfo.getExtraInfo().getName();
            }
            owner.activity.nickname = nickname;
            owner.activity.nicknameLayout.setRightText(nickname, 0,
                    owner.activity.getResources().getColor(R.color.cc13));
        }
    }
}
