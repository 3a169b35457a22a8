/*
 * Waits for a group update to learn the group size, then has the fragment load its page on the UI
 * thread. Member updates are ignored, and includeHidden returns true.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;

class LuckyDialogCallback extends EmptyDataListener {
    final LuckyDialogFragment fragment;

    LuckyDialogCallback(LuckyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        // The fragment's resultListener is removed from the group's cache on a group update. A
        // null group still triggers the page load, with groupCount left unchanged.
        GroupDataCache.getInstance(fragment.gid).removeListener(fragment.resultListener);

        if (group != null) {
            fragment.groupCount = group.getSize();
        }

        fragment.runOnUiThread(new LuckyDialogRefreshRunnable(this));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        // do nothing
    }

    @Override
    public boolean includeHidden() {
        return true;
    }
}
