/*
 * Runnable, posted to the UI thread by PlayCallback, that sets the play fragment's shareVisible
 * flag to whether GroupUtils reports the room as locked.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.album.GroupUtils;

class RoomStateTask implements Runnable {
    final PlayCallback owner;
    final GroupInfo room;

    RoomStateTask(PlayCallback owner, GroupInfo room) {
        this.owner = owner;
        this.room = room;
    }

    @Override
    public void run() {
        this.owner.fragment.shareVisible = GroupUtils.isLocked(this.room);
        if (!this.owner.fragment.shareVisible) {
        }
    }
}
