/*
 * Confirm button of the disconnect dialog built in LivePlayCallback: cancels the dialog, then
 * finishes the play fragment's host activity, reached through the callback.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final LivePlayCallback listener;

    ConfirmExitListener(LivePlayCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        listener.fragment.hostActivity.finish();
    }
}
