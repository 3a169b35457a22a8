/*
 * Runnable that sends the request for groups with their members through GroupCommands; no result
 * comes back through this task.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.command.GroupCommands;

class ApplyGroupLoadTask implements Runnable {
    final ApplyGroupActivity activity;

    ApplyGroupLoadTask(ApplyGroupActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        GroupCommands.requestGroupsWithMembers();
    }
}
