/*
 * Dialog button handler that only cancels the dialog, keeping the user on the join screen.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class JoinDialogCancelListener implements DialogInterface.OnClickListener {

    final JoinActivity activity;

    JoinDialogCancelListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
