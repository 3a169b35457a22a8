package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.album.LiveRoomStateManager;

/**
 * Held by the main screen for its lifetime, so that the live-room state (kept in a weak map) is
 * followed while the app runs; a change of room refreshes the tab bar.
 */
class QinJianRoomStateListener implements LiveRoomStateManager.RoomStateListener {

    final QinJianMainActivity activity;

    QinJianRoomStateListener(QinJianMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomChanged(LiveInfo currentRoom, LiveInfo pendingRoom) {
        activity.runOnUiThread(new QinJianEventRunnable(activity, null));
    }
}
