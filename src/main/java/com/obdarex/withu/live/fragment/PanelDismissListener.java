/*
 * Dismiss listener that makes the play fragment interactive again once the dialog closes, however
 * the dialog was dismissed.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class PanelDismissListener implements DialogInterface.OnDismissListener {
    final LiveCoverPlayFragment fragment;

    PanelDismissListener(LiveCoverPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.fragment.setInteractive(true);
    }
}
