/*
 * Rebuilds the invite list from a fresh member map on the UI thread. It stores the map and gives
 * each user an index initial taken from the pinyin of the nickname. It keeps everyone except the
 * logged-in user, sorts them by initial, and shows either the list or an empty message.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.Collections;

class InviteGroupMemberListRunnable implements Runnable {

    final InviteGroupMemberCallback callback;
    final LongSparseArray<UserInfo> users;

    InviteGroupMemberListRunnable(InviteGroupMemberCallback callback, LongSparseArray<UserInfo> users) {
        this.callback = callback;
        this.users = users;
    }

    @Override
    public void run() {
        callback.fragment.memberMap = users;
        // Cleared before refilling so repeated member updates don't duplicate entries.
        callback.fragment.allMembers.clear();

        for (int i = 0; i < users.size(); i++) {
            UserInfo user = users.valueAt(i);
            // Initials are set only when a pinyin helper exists; otherwise users keep the initial
            // they already had. The first pinyin character, upper-cased, is used when it is A to
            // Z. Anything else, including an empty pinyin, becomes #. For example, pinyin starting
            // with z gives Z, and pinyin starting with a digit gives #.
            if (callback.fragment.pinyinHelper != null) {
                String pinyin = callback.fragment.pinyinHelper.toPinyin(user.getNickname());
                String initial = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
                if (initial.matches("[A-Z]")) {
                    user.setInitial(initial.toUpperCase());
                } else {
                    user.setInitial("#");
                }
            }
            // Initials are still assigned to the logged-in user, but that user is left out of the
            // list.
            if (user.getUid() != LoginUserManager.getInstance().getUid()) {
                callback.fragment.allMembers.add(user);
            }
        }

        Collections.sort(callback.fragment.allMembers, UserInfo.initialOrder);
        callback.fragment.memberAdapter.setItems(callback.fragment.allMembers);

        // An empty result shows the empty message and hides the list. Otherwise the list is shown
        // and the adapter gets the items again.
        if (callback.fragment.allMembers == null || callback.fragment.allMembers.size() <= 0) {
            callback.fragment.emptyView.setText(AppUtils.getStringRes(R.string.grouplist_remember_empty));
            callback.fragment.emptyView.setVisibility(View.VISIBLE);
            callback.fragment.memberListView.setVisibility(View.GONE);
        } else {

            callback.fragment.emptyView.setVisibility(View.GONE);
            callback.fragment.memberListView.setVisibility(View.VISIBLE);
            callback.fragment.memberAdapter.setItems(callback.fragment.allMembers);
        }

        // The count is users.size() minus one whether or not the logged-in user is in the map, so
        // a map of 6 entries shows 5.
        callback.fragment.tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_member_tips) + "（" + (users.size() - 1) + "）");
    }

}
