/*
 * Dialog button handler that cancels the dialog and ends the live broadcast through the record
 * callback. It passes the live info and the current viewer and like counts.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class StartRecordClickListener implements DialogInterface.OnClickListener {
    final LiveCoverRecordFragment fragment;

    StartRecordClickListener(LiveCoverRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.recordCallback.endLive(fragment.liveInfo, fragment.viewerCount, fragment.likeCount);
    }
}
