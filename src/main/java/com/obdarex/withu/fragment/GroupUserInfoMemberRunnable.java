/*
 * Updates the member info dialog from a member map. It picks the shown member by userId, sets the
 * more button from the roles involved, and then binds either a view for an unaccepted member or
 * the public group info.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class GroupUserInfoMemberRunnable implements Runnable {
    final GroupUserInfoCallback callback;
    final LongSparseArray members;

    GroupUserInfoMemberRunnable(GroupUserInfoCallback callback, LongSparseArray members) {
        this.callback = callback;
        this.members = members;
    }
    @Override
    public void run() {
        callback.fragment.members = members;
        // member is null when userId has no entry in the map.
        callback.fragment.member = (UserInfo) members.get(callback.fragment.userId);
        // the more button is only for an owner or admin acting on a lower-ranked member
        if(GroupUtils.isOwner(members) || GroupUtils.isAdmin(members)) {
            // Traced cases: a viewed owner always hides the button. A viewed admin shows it only
            // when the map-level owner check passes. Any other member shows it whenever the owner
            // or admin check passed.
            if(GroupUtils.isOwner(callback.fragment.member)) {
                callback.fragment.moreButton.setVisibility(View.GONE);
            } else {
                if(GroupUtils.isAdmin(callback.fragment.member)) {
                    if(GroupUtils.isOwner(members)) {
                        callback.fragment.moreButton.setVisibility(View.VISIBLE);
                    } else {
                        callback.fragment.moreButton.setVisibility(View.GONE);
                    }
                }  else {
                    callback.fragment.moreButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            callback.fragment.moreButton.setVisibility(View.GONE);
        }
        if(callback.fragment.member != null && !callback.fragment.member.isAccepted()) {
            if (callback.fragment.member.getUid() == LoginUserManager.getInstance().getUid()) {
                // The user's own extra info is copied to userInfo before bindGroupUser runs.
                callback.fragment.userInfo = callback.fragment.member.getExtraInfo();
                callback.fragment.bindGroupUser();
            } else {
                callback.fragment.bindGroupMember();
            }
        } else {
            // Accepted or missing members end up here. An empty group name shows the exit error
            // and closes the dialog.
            if(!TextUtils.isEmpty(callback.fragment.groupName)) {
                callback.fragment.bindPublicGroupInfo();
            } else {
                ToastUtils.showError(AppUtils.getStringRes(R.string.groupuser_had_exitgroup));
                callback.fragment.dismiss();
            }
        }
    }
}
