/*
 * Dialog button handler that only cancels the dialog it is attached to, leaving the appoint screen
 * and its state untouched.
 */
package com.obdarex.withu.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final GroupMasterAppointFragment fragment;

    CancelDialogListener(GroupMasterAppointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
