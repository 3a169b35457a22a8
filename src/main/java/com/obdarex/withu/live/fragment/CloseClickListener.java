/*
 * Dialog button handler for the cover record fragment that cancels the dialog whose button was
 * clicked and takes no further action.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final LiveCoverRecordFragment fragment;

    CloseClickListener(LiveCoverRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
