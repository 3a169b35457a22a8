/*
 * Forwards a right button tap to the builder's listener with the latest dialog and -2, which is
 * DialogInterface.BUTTON_NEGATIVE.
 */
package com.obdarex.withu.views;

import android.view.View;

class RightButtonClickListener implements android.view.View.OnClickListener {

    RightButtonClickListener(ConfirmDialog.Builder builder) {
        this.builder = builder;
    }

    public void onClick(View view) {
        builder.rightListener.onClick(builder.dialog, -2);
    }

    final ConfirmDialog.Builder builder;
}
