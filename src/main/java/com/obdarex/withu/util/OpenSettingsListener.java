/*
 * Dialog button that closes the dialog and opens the system Settings screen.
 */
package com.obdarex.withu.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenSettingsListener implements DialogInterface.OnClickListener {

    final Context context;

    OpenSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Started from the context passed in, which is the one given to showPermissionDialog.
        context.startActivity(intent);
    }
}
