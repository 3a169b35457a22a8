/*
 * Takes one group id from groupsWithoutUsers per run and requests that group's users if the group
 * is still in the database, then posts message 1 ten seconds later. An empty list removes pending
 * message 1 instead.
 */
package com.obdarex.core.process;

import com.obdarex.core.util.Logger;

class GroupUsersUpdateTask implements Runnable {
    final GroupManager.GroupMessageHandler handler;

    GroupUsersUpdateTask(GroupManager.GroupMessageHandler handler) {
        this.handler = handler;
    }

    public void run() {
        Logger.log(this.handler.group.tag, "process handle running!");
        if (this.handler.group.groupsWithoutUsers.size() == 0) {
            Logger.log(this.handler.group.tag, "stop update group users");
            this.handler.group.handler.removeMessages(1);
            return;
        }
        // Taking from the front processes ids in list order; remove(0) returns the boxed Long.
        long gid = this.handler.group.groupsWithoutUsers.remove(0).longValue();
        // Ids whose group is gone from the database are dropped without a request, but message 1
        // is still scheduled.
        if (this.handler.group.openDatabase().getGroupDao().findGroup(gid) != null) {
            Logger.log(this.handler.group.tag, "update group users : " + gid);
            this.handler.group.requestGroupUsers(gid, false);
        }
        this.handler.group.handler.sendEmptyMessageDelayed(1, 10000);
    }
}
