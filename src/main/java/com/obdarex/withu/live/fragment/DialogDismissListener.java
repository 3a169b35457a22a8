/*
 * Forwards the dismissal of a dialog to the base dialog fragment's onDialogDismissed, whatever
 * caused the dismissal.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final BaseDialogFragment fragment;

    DialogDismissListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.onDialogDismissed();
    }
}
