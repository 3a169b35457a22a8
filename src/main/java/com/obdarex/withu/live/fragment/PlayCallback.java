package com.obdarex.withu.live.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;

/**
 * Group data listener for the play fragment that acts only on group updates; member updates are
 * ignored, and includeHidden returns false.
 */
class PlayCallback extends EmptyDataListener {
    final LiveCoverPlayFragment fragment;

    PlayCallback(LiveCoverPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupUpdated(GroupInfo room) {
        // Unregisters the fragment's networkListener from this group's cache, then applies the
        // room on the UI thread through RoomStateTask.
        GroupDataCache.getInstance(this.fragment.liveGroupId).removeListener(this.fragment.networkListener);
        this.fragment.hostActivity.runOnUiThread(new RoomStateTask(this, room));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> array) {
    }

    @Override
    public boolean includeHidden() {
        return false;
    }
}
