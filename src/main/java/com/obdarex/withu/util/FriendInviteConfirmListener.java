/*
 * Positive button of the friend-invite dialog: it closes the dialog, subscribes the
 * ScanResultHandler to its response events, then sends the friend-add request for the scanned
 * user.
 */
package com.obdarex.withu.util;

import android.content.DialogInterface;

import com.obdarex.core.process.command.ContactSyncManager;

class FriendInviteConfirmListener implements DialogInterface.OnClickListener {

    final ScanResultHandler handler;
    final Long userId;

    FriendInviteConfirmListener(ScanResultHandler handler, Long userId){
        this.handler = handler;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Subscribing before sending means the handler is already listening when the reply comes
        // back.
        handler.subscribe();

        ContactSyncManager.sendFriendAdd(0L, userId.longValue());
    }
}
