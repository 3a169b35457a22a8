/*
 * Installs a new users-by-group map on the fragment. In each group's list it removes the signed-in
 * user and users with status 2, gives the rest an uppercase pinyin initial, and sorts by
 * UserInfo.initialOrder. showGroups runs at the end in every case.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;

import java.util.ArrayList;
import java.util.Collections;

class GroupUserSortTask implements Runnable {
    final ContactGroupUserFragment fragment;
    final LongSparseArray userGroups;

    GroupUserSortTask(ContactGroupUserFragment fragment, LongSparseArray userGroups) {
        this.fragment = fragment;
        this.userGroups = userGroups;
    }

    @Override
    public void run () {
        // A null or empty map leaves usersByGroup as it was, but the redraw at the end still
        // happens.
        if (userGroups != null && userGroups.size() > 0) {
            fragment.usersByGroup = userGroups;
            for (int i = 0; i < userGroups.size(); i++) {
                // Each value must be an ArrayList of UserInfo. The lists are changed in place, so
                // the caller's map sees the removals and the new order.
                ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>)userGroups.valueAt(i);
                // drop the current user and users with status 2
                for (int j = userInfos.size() - 1; j >= 0; j--) {
                    UserInfo userInfo = userInfos.get(j);
                    if (userInfo.getUid() == LoginUserManager.getInstance().getUid() || userInfo.getStatus()==2){
                        userInfos.remove(j);
                    } else {
                        if (fragment.cacheManager != null) {
                            String pinyin = fragment.cacheManager.toPinyin(userInfo.getNickname());
                            String firstChar = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
                            // For example, pinyin "li" gives the initial "L". An empty pinyin, or
                            // one starting with a non-letter, gives "#".
                            if (firstChar.matches("[A-Z]")) {
                                userInfo.setInitial(firstChar.toUpperCase());
                            } else {
                                userInfo.setInitial("#");
                            }

                        }
                    }
                }
                Collections.sort(userInfos, UserInfo.initialOrder);
            }
        }
        fragment.showGroups(fragment.groups, fragment.usersByGroup);
    }
}
