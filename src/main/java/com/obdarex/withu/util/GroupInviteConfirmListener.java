/*
 * Positive button of the group-invite dialog: it closes the dialog, subscribes the
 * ScanResultHandler to response events, then sends the scanned invite code for exchange.
 */
package com.obdarex.withu.util;

import android.content.DialogInterface;

import com.obdarex.core.process.command.GroupCommands;

class GroupInviteConfirmListener implements  DialogInterface.OnClickListener{

    final ScanResultHandler handler;
    final String inviteCode;

    GroupInviteConfirmListener(ScanResultHandler handler, String inviteCode){
        this.handler = handler;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Subscribing first means the handler is listening before the request goes out.
        handler.subscribe();
        GroupCommands.sendExchangeInviteCode(inviteCode);
    }
}
