/*
 * Retry button of the playback error dialog: cancels it and calls startPlayback(true), which
 * prepares the player again because onError set pendingPrepare.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class RetryPlaybackListener implements DialogInterface.OnClickListener {
    final LivePlaybackFragment fragment;

    RetryPlaybackListener(LivePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.startPlayback(true);
    }
}
