/*
 * Confirm button of the delete dialog: it closes the dialog, shows the fragment's loading view and
 * sends a delete request for the chosen live item's id.
 */
package com.obdarex.withu.fragment;

import android.content.DialogInterface;

import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.LiveInfo;

class FeedLiveChestDeleteConfirmListener implements DialogInterface.OnClickListener {
    final FeedLiveChestAdapterListener parent ;
    final LiveInfo item;

    FeedLiveChestDeleteConfirmListener(final FeedLiveChestAdapterListener parent, final LiveInfo item) {
        this.parent = parent;
        this.item = item;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Loading is shown before the request and stays up until dismissLoading is called, as
        // FeedLiveChestDeleteTask does.
        parent.fragment.showLoading();
        LiveCommandSender.requestLiveDelete(item.getLiveId());
    }
}
