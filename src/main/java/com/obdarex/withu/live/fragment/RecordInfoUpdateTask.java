/*
 * Runnable posted by CoverRecordListener. It stores whether the group is locked in the fragment's
 * wasHidden flag and hides the share button when the group is not locked.
 */
package com.obdarex.withu.live.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.album.GroupUtils;

class RecordInfoUpdateTask implements Runnable {
    final CoverRecordListener listener;
    final GroupInfo info;

    RecordInfoUpdateTask(CoverRecordListener listener, GroupInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.fragment.wasHidden = GroupUtils.isLocked(info);
        if (!listener.fragment.wasHidden) {
            // Nothing here makes the button visible again; for a locked group its visibility is
            // left as it is.
            listener.fragment.shareButton.setVisibility(View.GONE);
        }
    }
}
