package com.obdarex.withu.fragment;

import android.content.DialogInterface;

import com.obdarex.core.process.command.GroupCommands;

class GroupMasterTransferConfirmListener implements DialogInterface.OnClickListener {

    final GroupMasterAppointFragment fragment;
    final long userId;
    final long groupId;

    GroupMasterTransferConfirmListener(GroupMasterAppointFragment fragment, long userId, long groupId) {
        this.fragment = fragment;
        this.userId = userId;
        this.groupId = groupId;
    }

    /**
     * The confirm dialog is closed and a non-cancelable-style loading state is shown before the
     * command is sent, so the user waits for the reply.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        dialogInterface.cancel();
        fragment.showLoadingDialog(false);
        // userId comes first and groupId second, the same order the constructor receives them in.
        GroupCommands.sendAppointMaster(userId, groupId);
    }
}
