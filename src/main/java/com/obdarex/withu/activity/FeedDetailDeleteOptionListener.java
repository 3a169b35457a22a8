/*
 * Handles the action sheet shown when the signed-in user wrote the feed. Index 1 opens the
 * author's moments page. Index 0 issues a command chosen by the screen's target type and the
 * feed's group id. Other indices do nothing.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.withu.views.ActionSheetDialog;

class FeedDetailDeleteOptionListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final FeedDetailOptionsClickListener optionsListener;

    FeedDetailDeleteOptionListener(FeedDetailOptionsClickListener feedDetailOptionsClickListener) {
        this.optionsListener = feedDetailOptionsClickListener;
    }

    @Override
    public void onItemClick(int Action) {
        if (Action != 0) {
            if (Action == 1) {
                FeedFriendMomentActivity.start(this.optionsListener.activity.activity, this.optionsListener.activity.feedContent.getUid());
            }
        } else if (this.optionsListener.activity.toType == 2) {
            // Target type 2 sends a delete carrying the type, news id, group id and parent id.
            FeedCommands.sendFeedDelete(this.optionsListener.activity.toType, this.optionsListener.activity.feedContent.getNewsId(), this.optionsListener.activity.feedContent.getGid(), this.optionsListener.activity.feedContent.getParentId());
        } else if (this.optionsListener.activity.feedContent.getGid() > 0) {
            FeedCommands.requestFeedPraises(this.optionsListener.activity.feedContent.getNewsId(), this.optionsListener.activity.feedContent.getGid(), this.optionsListener.activity.feedContent.getParentId());
        } else {
            // With no positive group id, a topic delete is requested by news id alone.
            FeedCommands.requestTopicDelete(this.optionsListener.activity.feedContent.getNewsId());
        }
    }
}
