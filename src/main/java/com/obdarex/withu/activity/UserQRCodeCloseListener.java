/*
 * Click handler that finishes the user QR code screen and does nothing else.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UserQRCodeCloseListener implements View.OnClickListener {
    final UserQRCodeActivity activity;

    UserQRCodeCloseListener(final UserQRCodeActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
