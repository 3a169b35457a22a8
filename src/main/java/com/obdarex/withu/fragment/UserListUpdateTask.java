/*
 * Rebuilds AtGroupUserFragment's list of members who can be mentioned, on the UI thread, from a
 * user map keyed by uid. Users who are already selected are left out, and so is the logged-in
 * user. Each kept user gets an index initial when a pinyin helper exists, and the list is then
 * sorted by UserInfo.initialOrder. An empty result hides the list and side bar and shows the
 * empty-state text; otherwise the adapter gets the sorted list.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;

import java.util.Collections;

class UserListUpdateTask implements Runnable {
        final GroupUserDataListener parent;
        final LongSparseArray users;

        UserListUpdateTask(GroupUserDataListener parent, LongSparseArray users) {
            this.parent = parent;
            this.users = users;
        }

        @Override
        public void run() {
            // The fragment's list object is reused, so it is cleared first; without this, every
            // update would append duplicates.
            parent.fragment.members.clear();
            for (int i = 0; i < users.size(); i++) {
                // The map is a raw type, so each value is cast; a value that is not a UserInfo
                // would throw ClassCastException here.
                UserInfo user = (UserInfo) users.valueAt(i);
                if (!parent.fragment.isSelected(user.getUid())) {
                    if (parent.fragment.pinyinHelper != null) {
                        // The first letter of the pinyin becomes the index, e.g. "zhang" gives
                        // "Z". Anything outside A–Z, or an empty pinyin, gets "#".
                        String py = parent.fragment.pinyinHelper.toPinyin(user.getNickname());
                        String pinyin = py.isEmpty() ? "" : py.substring(0,1).toUpperCase();
                        if (pinyin.matches("[A-Z]")) {// 正则表达式
                            user.setInitial(pinyin.toUpperCase());
                        } else {
                            user.setInitial("#");
                        }
                    }
                    // The initial is set before this check, so the logged-in user's entry gets one
                    // too, even though it is never added to the list.
                    if (user.getUid() != LoginUserManager.getInstance().getUid()) {
                        parent.fragment.members.add(user);
                    }
                }
            }
            Collections.sort(parent.fragment.members, UserInfo.initialOrder);
            if (parent.fragment.members == null || parent.fragment.members.size() <= 0){
                parent.fragment.listView.setVisibility(View.GONE);
                parent.fragment.sideBar.setVisibility(View.GONE);
                parent.fragment.emptyView.setText(parent.fragment.getResources().getString(R.string.grouplist_remember_empty));
                parent.fragment.emptyView.setVisibility(View.VISIBLE);

            }else {
                parent.fragment.listView.setVisibility(View.VISIBLE);
                parent.fragment.sideBar.setVisibility(View.VISIBLE);
                parent.fragment.emptyView.setVisibility(View.GONE);
                parent.fragment.adapter.setMembers(parent.fragment.members);
            }
        }
    }
