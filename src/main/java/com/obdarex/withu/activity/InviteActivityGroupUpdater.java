/*
 * Stores the latest group info on the invite activity; the invite result handler reads it and
 * builds no share while it is still null.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.GroupInfo;

/**
 * Group updater for InviteActivity.
 * Sets activity.groupEntity = groupInfo.
 */
class InviteActivityGroupUpdater implements Runnable {

    final InviteActivityDataListener owner;
    final GroupInfo group;

    InviteActivityGroupUpdater(InviteActivityDataListener owner, GroupInfo groupInfo) {
        this.owner = owner;
        this.group = groupInfo;
    }

    @Override
    public void run() {
        owner.activity.groupEntity = group;
    }
}
