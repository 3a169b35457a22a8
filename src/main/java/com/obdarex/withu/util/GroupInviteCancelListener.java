/*
 * Negative button of the group-invite dialog: it cancels the dialog without subscribing the
 * handler or sending the invite code.
 */
package com.obdarex.withu.util;

import android.content.DialogInterface;

class GroupInviteCancelListener implements  DialogInterface.OnClickListener{

    final ScanResultHandler handler;

    GroupInviteCancelListener(ScanResultHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
