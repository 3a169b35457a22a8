/*
 * Negative button of the friend-invite dialog: it cancels the dialog without subscribing the
 * handler or sending any request.
 */
package com.obdarex.withu.util;

import android.content.DialogInterface;

class FriendInviteCancelListener implements DialogInterface.OnClickListener {

    final ScanResultHandler handler;

    FriendInviteCancelListener(ScanResultHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
