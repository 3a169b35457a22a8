/*
 * Handles a dialog button in the feed detail footer by cancelling the dialog; the footer passed in
 * is kept but never read here.
 */
package com.obdarex.withu.views.feed.detail;

import android.content.DialogInterface;

class FeedDetailFooterCancelListener implements DialogInterface.OnClickListener {

    final FeedDetailFooterItemLayout footer;

    FeedDetailFooterCancelListener(FeedDetailFooterItemLayout footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
