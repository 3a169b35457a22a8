/*
 * Stores a loaded Contact on the fragment and then picks how to refresh it. With a positive
 * groupId it replays the fragment's members through its member listener. Otherwise it binds the
 * logged-in user's own view when the contact's uid matches, and the plain user view in every other
 * case, including a null contact.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.Contact;

class GroupUserInfoLoadRunnable implements Runnable {
    final GroupUserInfoDialogFragment fragment;
    final Contact info;

    GroupUserInfoLoadRunnable(GroupUserInfoDialogFragment fragment, Contact info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        // Assigned first so that every branch below works with the new contact.
        fragment.userInfo = info;
        if (fragment.groupId > 0) {
            fragment.memberListener.onMembersUpdated(fragment.members);
        } else {
            // 加载我(info.getUid() == LoginUserManager.getInstance().getUid())的信息时，绑定数据
            if (fragment.userInfo != null && fragment.userInfo.getUid() == LoginUserManager.getInstance().getUid()) {
                fragment.bindGroupUser();
            } else {
                fragment.bindUserInfo();
            }
        }
    }
}
