/*
 * Dialog button handler tied to GroupSettingActivity that only cancels its dialog; the button
 * index passed in is ignored.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class ExitGroupCancelListener implements DialogInterface.OnClickListener {
    final GroupSettingActivity activity;


    ExitGroupCancelListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i2) {
        dialogInterface.cancel();
    }
}
