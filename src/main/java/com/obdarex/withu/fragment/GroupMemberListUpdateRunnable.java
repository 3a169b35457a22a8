/*
 * Rebuilds the member list screen from a member map. All ids, the logged-in user's included, are
 * collected and ordered by MemberIdComparator, then passed to the adapter and counted in the tips
 * line. The remove control appears only when the current user is an owner or admin.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.util.AppUtils;

import java.util.Collections;

class GroupMemberListUpdateRunnable implements Runnable {

    final GroupMemberListCallback callback;
    final LongSparseArray members;

    GroupMemberListUpdateRunnable(GroupMemberListCallback callback, LongSparseArray members) {
        this.callback = callback;
        this.members = members;
    }

    @Override
    public void run() {
        callback.fragment.members = members;
        callback.fragment.memberIds.clear();
        // owner is the logged-in user's uid, used below to look up that user's own entry and role.
        long owner = LoginUserManager.getInstance().getUid();
        for (int i = 0; i < members.size(); i++) {
            long key = members.keyAt(i);
            callback.fragment.memberIds.add(key);
        }
        // members must already be stored in this runnable before sorting, because the comparator
        // reads them through its owner reference.
        Collections.sort(callback.fragment.memberIds, new MemberIdComparator(this));
        // only the group owner or an admin may remove members
        boolean hasRemove = false;
        if(members.get(owner) != null && GroupUtils.isOwner((UserInfo) members.get(owner))) {
            hasRemove = true;
        }
        if(members.get(owner) != null && GroupUtils.isAdmin((UserInfo) members.get(owner))) {
            hasRemove = true;
        }
        callback.fragment.adapter.setMembers(members);
        callback.fragment.adapter.setMemberIds(callback.fragment.memberIds);

        // Unlike the appoint screen, this count includes the current user.
        callback.fragment.tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_member_tips) + "（" + members.size() +"人" + "）");
        if(hasRemove) {
            callback.fragment.removeLayout.setVisibility(View.VISIBLE);
            // The fragment itself handles clicks on the remove layout.
            callback.fragment.removeLayout.setOnClickListener(callback.fragment);
        } else {
            callback.fragment.removeLayout.setVisibility(View.GONE);
        }
    }
}
