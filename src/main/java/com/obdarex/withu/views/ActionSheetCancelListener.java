/*
 * Dismisses the builder's dialog on click, reading builder.dialog at click time, so the dialog
 * from the latest create closes.
 */
package com.obdarex.withu.views;

import android.view.View;

class ActionSheetCancelListener implements android.view.View.OnClickListener {

    ActionSheetCancelListener(ActionSheetDialog.Builder builder) {
        this.builder = builder;
    }

    public void onClick(View view) {
        builder.dialog.dismiss();
    }

    final ActionSheetDialog.Builder builder;
}
