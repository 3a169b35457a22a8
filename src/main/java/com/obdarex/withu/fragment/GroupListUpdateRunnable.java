/*
 * Rebuilds the group picker from a GroupList result on the UI thread. It leaves out the group
 * whose id equals the fragment's groupId, sorts the rest with MessageTextUtils, and then shows
 * either the list or the empty view.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.withu.album.MessageTextUtils;

class GroupListUpdateRunnable implements Runnable {

    final GroupList result;
    final GroupListSingleSelectionFragment fragment;

    GroupListUpdateRunnable(GroupListSingleSelectionFragment fragment, GroupList result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // Clearing comes before the null check, so a null result or null group list ends with the
        // empty view rather than stale rows.
        fragment.groups.clear();
        if (result != null && result.getGroups() != null) {
            for (GroupInfo info : result.getGroups()) {
                if (info.getId() != fragment.groupId)
                    fragment.groups.add(info);
            }
        }

        MessageTextUtils.sortConversations(fragment.groups);
        if (fragment.groups != null && fragment.groups.size() > 0) {
            fragment.adapter.setData(fragment.groups);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
        }
    }
}
