/*
 * Prepares the group list for display from a GroupList result. The list is sorted in place, the
 * group whose id equals fragment.groupId is moved to the front, and the same list object becomes
 * both fragment.groups and the adapter's items.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.withu.album.MessageTextUtils;

/**
 * Sorts the loaded groups, moves the current group to the top and shows them.
 */
class SelectGroupDataTask implements Runnable {
    final SelectGroupFragment fragment;
    final GroupList source;

    SelectGroupDataTask(SelectGroupFragment f, GroupList albumList) {
        this.fragment = f;
        this.source = albumList;
    }

    @Override
    public void run() {
        fragment.groups = source.getGroups();
        MessageTextUtils.sortConversations(fragment.groups);

        GroupInfo currentGroup = null;
        // The search scans from the end and stops at the first match, so only one group is moved.
        // For example, [A, B, C] with groupId matching C becomes [C, A, B].
        for (int i = fragment.groups.size() - 1; i >= 0; i--) {
            if (fragment.groups.get(i).getId() == fragment.groupId) {
                currentGroup = fragment.groups.remove(i);
                break;
            }
        }
        // If no group matches, the sorted order is kept as it is.
        if (currentGroup != null) {
            fragment.groups.add(0, currentGroup);
        }

        fragment.groupAdapter.setItems(fragment.groups);
    }
}
