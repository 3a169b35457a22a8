/*
 * Cancel button of LivePlaybackFragment's playback error dialog: cancels the dialog and finishes
 * the activity hosting the playback fragment.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class ExitPlaybackListener implements DialogInterface.OnClickListener {
    final LivePlaybackFragment fragment;

    ExitPlaybackListener(LivePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.getActivity().finish();
    }
}
