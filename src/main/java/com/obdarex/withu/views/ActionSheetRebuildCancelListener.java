/*
 * Closes the builder's current dialog when the cancel row built by rebuild is tapped, reading
 * dialog at click time.
 */
package com.obdarex.withu.views;

import android.view.View;

class ActionSheetRebuildCancelListener implements android.view.View.OnClickListener {


    ActionSheetRebuildCancelListener(ActionSheetDialog.Builder builder) {
        this.builder = builder;
    }

    public void onClick(View v) {
        builder.dialog.dismiss();
    }

    final ActionSheetDialog.Builder builder;
}
