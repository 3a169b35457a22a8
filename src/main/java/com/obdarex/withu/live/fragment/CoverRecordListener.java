/*
 * Data listener for the record fragment that moves each group or member update onto the UI thread
 * through the host activity. There, RecordInfoUpdateTask and CoverUpdateTask apply the update to
 * the fragment's fields and views.
 */
package com.obdarex.withu.live.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class CoverRecordListener extends EmptyDataListener {
    final LiveCoverRecordFragment fragment;

    CoverRecordListener(LiveCoverRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        fragment.hostActivity.runOnUiThread(new RecordInfoUpdateTask(this, group));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> records) {
        fragment.hostActivity.runOnUiThread(new CoverUpdateTask(this, records));
    }

    @Override
    public boolean includeHidden() {
        // Returning true opts this listener into updates that include hidden entries.
        return true;
    }
}
