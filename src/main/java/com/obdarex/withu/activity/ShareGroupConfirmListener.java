package com.obdarex.withu.activity;

import android.content.DialogInterface;

import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.GroupInfo;

class ShareGroupConfirmListener implements DialogInterface.OnClickListener {
    final ShareGroupActivity activity;
    final long groupId;
    final GroupInfo group;

    ShareGroupConfirmListener(ShareGroupActivity activity, long groupId, GroupInfo group) {
        this.activity = activity;
        this.groupId = groupId;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first. The group must not be null, since its role is read at
        // confirmation time.
        dialog.cancel();
        FeedCommands.requestFeedShare(groupId, activity.feedId, group.getRole());
    }
}
