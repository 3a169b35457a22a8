/*
 * Dialog button handler that cancels the dialog and then finishes the join activity, leaving the
 * screen.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class JoinDialogCancelFinishListener implements DialogInterface.OnClickListener {

    final JoinActivity activity;

    JoinDialogCancelFinishListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
