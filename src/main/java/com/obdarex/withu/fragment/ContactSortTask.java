/*
 * Replaces the fragment's group list with a copy of the given contacts and tags each group with an
 * uppercase initial taken from the pinyin of its name. It then sorts the groups with
 * GroupInfo.initialOrder and redraws them through showGroups, along with the current
 * users-by-group map.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ContactSortTask implements Runnable {
    final ContactGroupUserFragment fragment;
    final List contacts;

    ContactSortTask(ContactGroupUserFragment fragment, List contacts) {
        this.fragment = fragment;
        this.contacts = contacts;
    }

    @Override
    public void run () {
        // Null input leaves groups untouched and skips the redraw.
        if (contacts != null) {
            // A new list is built so the sort below does not reorder the caller's list. The
            // GroupInfo objects are shared, though, and their remarks are changed in place.
            fragment.groups =  new ArrayList<GroupInfo>(contacts);
            for (int i = 0; i < fragment.groups.size(); i++) {
                GroupInfo groupInfo = fragment.groups.get(i);
                // Without a cache manager no initial is set, so each group is sorted by whatever
                // remark it already had.
                if (fragment.cacheManager != null) {
                    String pinyin = fragment.cacheManager.toPinyin(groupInfo.getName());
                    String firstChar = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
                    // For example, pinyin "zhang" gives the remark "Z". An empty pinyin, or one
                    // starting with a digit or a symbol, gives "#".
                    if (firstChar.matches("[A-Z]")) {
                        groupInfo.setRemark(firstChar.toUpperCase());
                    } else {
                        groupInfo.setRemark("#");
                    }

                }
            }
            Collections.sort(fragment.groups, GroupInfo.initialOrder);
            fragment.showGroups(fragment.groups, fragment.usersByGroup);
        }
    }
}
