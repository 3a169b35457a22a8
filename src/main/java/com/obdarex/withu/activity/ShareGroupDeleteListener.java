package com.obdarex.withu.activity;

import android.content.DialogInterface;

import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.GroupInfo;

class ShareGroupDeleteListener implements DialogInterface.OnClickListener {
    final ShareGroupActivity activity;
    final long id;
    final GroupInfo topic;

    ShareGroupDeleteListener(ShareGroupActivity activity, long id, GroupInfo topic) {
        this.activity = activity;
        this.id = id;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first. The topic must not be null, since its role is read at
        // confirmation time.
        dialog.cancel();
        FeedCommands.requestFeedShare(id, activity.feedId, topic.getRole());
    }
}
