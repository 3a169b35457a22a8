/*
 * Dialog button handler that cancels its dialog, then opens GroupMasterAppointActivity for the
 * group setting screen's current groupId.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class AppointMasterDialogListener implements DialogInterface.OnClickListener {
    final GroupSettingActivity activity;


    AppointMasterDialogListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i2) {
        dialogInterface.cancel();
        GroupMasterAppointActivity.start(this.activity, this.activity.groupId);
    }
}
