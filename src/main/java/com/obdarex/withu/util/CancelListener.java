/*
 * Dialog button handler that only cancels the dialog; the permission dialog uses it for its cancel
 * button.
 */
package com.obdarex.withu.util;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
