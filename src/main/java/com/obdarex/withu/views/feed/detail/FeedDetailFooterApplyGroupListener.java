/*
 * Handles the confirming button of a dialog in the feed detail footer by closing the dialog and
 * starting ApplyGroupActivity with the stored feed's group id and link.
 */
package com.obdarex.withu.views.feed.detail;

import android.content.DialogInterface;

import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.withu.activity.ApplyGroupActivity;

class FeedDetailFooterApplyGroupListener implements DialogInterface.OnClickListener {

    final FeedDetailFooterItemLayout footer;

    final FeedEntity groupInfo;

    FeedDetailFooterApplyGroupListener(FeedDetailFooterItemLayout footer, FeedEntity groupInfo) {
        this.footer = footer;
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before the activity starts, so it is not left open behind the
        // new screen.
        dialog.cancel();
        ApplyGroupActivity.startApplyByLink(footer.context, groupInfo.getGroupId(), groupInfo.getLink(), 1);
    }
}
