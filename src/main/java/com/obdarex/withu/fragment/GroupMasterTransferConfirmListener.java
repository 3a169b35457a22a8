/*
 * Positive-button handler of the appoint confirmation. It closes the dialog, shows a loading
 * dialog and sends the appoint command for the stored group and user. GroupMasterResultRunnable
 * dismisses that loading dialog when it runs.
 */
package com.obdarex.withu.fragment;

import android.content.DialogInterface;

import com.obdarex.core.process.command.GroupCommands;

class GroupMasterTransferConfirmListener implements DialogInterface.OnClickListener {

    final GroupMasterAppointFragment fragment;
    final long groupId;
    final long userId;

    GroupMasterTransferConfirmListener(GroupMasterAppointFragment fragment, long groupId, long userId) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        dialogInterface.cancel();
        fragment.showLoadingDialog(false);
        // groupId comes first and userId second, the same order the constructor receives them in.
        GroupCommands.sendAppointMaster(groupId, userId);
    }
}
