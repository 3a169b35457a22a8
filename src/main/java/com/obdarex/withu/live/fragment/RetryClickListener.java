/*
 * Retry button handler that cancels the dialog and sets mobileDataAllowed on the play fragment. It
 * then restarts watching on the fragment's player with the watch RTMP address.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final LivePlayFragment fragment;

    RetryClickListener(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.mobileDataAllowed = true;
        fragment.player.reWatch(fragment.getWatchStart().getWatchRtmpAddr());
    }
}
