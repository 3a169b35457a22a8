/*
 * Loads a member map into the appoint fragment. Every member id except the logged-in user's
 * becomes a candidate. The adapter gets both the full map and the candidate ids, and the tips line
 * shows the candidate count.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class GroupMasterMemberUpdateRunnable implements Runnable {

    final GroupMasterAppointCallback callback;
    final LongSparseArray members;

    GroupMasterMemberUpdateRunnable(GroupMasterAppointCallback callback, LongSparseArray members) {
        this.callback = callback;
        this.members = members;
    }

    @Override
    public void run() {
        callback.fragment.memberMap = members;
        // Cleared first so repeated updates replace the candidate list instead of appending to it.
        callback.fragment.memberIds.clear();
        for (int i = 0; i < members.size(); i++) {
            long key = members.keyAt(i);
            UserInfo photo = (UserInfo) members.valueAt(i);
            // the current user is not offered as a candidate
            if (key == LoginUserManager.getInstance().getUid()) {
            } else {
                callback.fragment.memberIds.add(key);
            }
        }
        callback.fragment.adapter.setMemberMap(members);
        callback.fragment.adapter.setMemberIds(callback.fragment.memberIds);

        // The count excludes the current user; with five members including yourself the suffix
        // reads （4人）.
        callback.fragment.tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_member_tips) + "（" + callback.fragment.memberIds.size() +"人" + "）");
    }
}
