/*
 * Chooses the dialog's content after a group update. For an active group it binds the public group
 * info when a group name is known; otherwise it reports that the user left and dismisses. For an
 * inactive group it binds either the user's own view or another member's view, depending on whose
 * uid member holds.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class GroupUserInfoEntityRunnable implements Runnable {
    final GroupUserInfoCallback callback;
    final GroupInfo group;

    GroupUserInfoEntityRunnable(GroupUserInfoCallback callback, GroupInfo group) {
        this.callback = callback;
        this.group = group;
    }

    @Override
    public void run() {
        // group must be non-null, since isActive is called on it at once and the callback does not
        // filter nulls.
        callback.fragment.group = group;
        if(callback.fragment.group.isActive()) {
            if (!TextUtils.isEmpty(callback.fragment.groupName)) {
                callback.fragment.bindPublicGroupInfo();
            } else {
                ToastUtils.showError(AppUtils.getStringRes( R.string.groupuser_had_selfexitgroup));
                callback.fragment.dismiss();
            }
        } else {
            // With no member loaded yet, an inactive group binds nothing.
            if (callback.fragment.member != null) {
                if (callback.fragment.member.getUid() == LoginUserManager.getInstance().getUid()) {
                    callback.fragment.bindGroupUser();
                } else {
                    callback.fragment.bindGroupMember();
                }
            }
        }
    }
}
