/*
 * Dialog button listener that cancels its dialog, whichever button was pressed, and leaves all
 * settings state unchanged.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class SettingsCancelListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
