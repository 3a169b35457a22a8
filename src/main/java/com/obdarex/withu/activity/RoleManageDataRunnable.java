package com.obdarex.withu.activity;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.event.MemberGroupMap;
import com.obdarex.core.process.event.GroupMemberList;
import com.obdarex.core.process.event.ResponseEntity;

/**
 * Takes the user's member rows and the groups by id from the group sync reply, then lets the
 * activity refresh once both are there. A group's member list asks for the sync again.
 */
class RoleManageDataRunnable implements Runnable {
    final RoleManageActivity activity;
    final ResponseEntity event;

    RoleManageDataRunnable(RoleManageActivity activity, ResponseEntity event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof MemberGroupMap) {
            MemberGroupMap response = (MemberGroupMap) event;
            activity.groupsById = response.getGroupsById();
            activity.members = response.getMembers();
            activity.refreshIfReady();
        } else if (event instanceof GroupMemberList) {
            // A group's members came in: my rows are read again.
            GroupCommands.requestGroupsWithMembers();
        }
    }
}
