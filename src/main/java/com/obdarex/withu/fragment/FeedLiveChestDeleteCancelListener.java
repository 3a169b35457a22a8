/*
 * Cancel button of the delete-confirm dialog: it only dismisses the dialog, and the stored parent
 * is never read.
 */
package com.obdarex.withu.fragment;

import android.content.DialogInterface;

class FeedLiveChestDeleteCancelListener implements DialogInterface.OnClickListener {
    final FeedLiveChestAdapterListener parent;

    FeedLiveChestDeleteCancelListener(final FeedLiveChestAdapterListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
