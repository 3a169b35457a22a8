/*
 * When its dialog is dismissed, by any means, this listener makes the cover record fragment
 * interactive again.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final LiveCoverRecordFragment fragment;

    DismissListener(LiveCoverRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.setInteractive(true);
    }
}
