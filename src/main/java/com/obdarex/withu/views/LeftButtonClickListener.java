/*
 * Forwards a left button tap to the builder's listener with the latest dialog and -1, which is
 * DialogInterface.BUTTON_POSITIVE.
 */
package com.obdarex.withu.views;

import android.view.View;

class LeftButtonClickListener implements android.view.View.OnClickListener {

    LeftButtonClickListener(ConfirmDialog.Builder builder) {
        this.builder = builder;
    }

    public void onClick(View view) {
        builder.leftListener.onClick(builder.dialog, -1);
    }

    final ConfirmDialog.Builder builder;
}
