/*
 * Empties GroupManager's pending user-loading lists. Then, only when the network is available, it
 * requests the group list and invites, and the users of the selected group if one is set.
 */
package com.obdarex.core.process;

import com.obdarex.sdk.util.NetworkUtils;

class GroupRefreshTask implements Runnable {
    final GroupManager group;

    GroupRefreshTask(GroupManager group) {
        this.group = group;
    }

    public void run() {
        // Either list may be null, and a null list is simply skipped.
        if (this.group.groupsWithoutUsers != null) {
            this.group.groupsWithoutUsers.clear();
        }
        if (this.group.pendingGroupUsers != null) {
            this.group.pendingGroupUsers.clear();
        }
        if (NetworkUtils.isNetworkAvailable(this.group.context)) {
            this.group.requestGroupList();
            this.group.requestInvites();
            // A currentGroupId of 0 or below counts as no selected group, so no user request goes
            // out.
            if (this.group.currentGroupId > 0) {
                GroupManager groupManager = this.group;
                groupManager.requestGroupUsers(groupManager.currentGroupId, false);
            }
        }
    }
}
