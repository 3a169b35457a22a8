/*
 * Dialog button listener that cancels its dialog, whichever button was pressed, and leaves the
 * share screen's state unchanged.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class ShareGroupCancelListener implements DialogInterface.OnClickListener {
    final ShareGroupActivity activity;

    ShareGroupCancelListener(ShareGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
