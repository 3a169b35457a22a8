/*
 * Dialog button handler that cancels its dialog and then sends a drop-out-of-group command through
 * GroupCommands for the setting screen's groupId.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

import com.obdarex.core.process.command.GroupCommands;

class DismissMemberDialogListener implements DialogInterface.OnClickListener {
    final GroupSettingActivity activity;


    DismissMemberDialogListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i2) {
        dialogInterface.cancel();
        GroupCommands.sendDropOutGroup(this.activity.groupId);
    }
}
