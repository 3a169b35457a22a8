package com.obdarex.withu.views;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog and does nothing else.
 */
class TagCancelListener implements DialogInterface.OnClickListener {
    final CustomImageTagTextView.TagClickListener clickListener;

    TagCancelListener(CustomImageTagTextView.TagClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
