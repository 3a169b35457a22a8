/*
 * Receives publish results and forwards each to the UI thread: success goes to
 * PublishSuccessRunnable, which finishes the screen, and an error goes to PublishErrorRunnable
 * with its message.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.command.FeedPublishHelper;
import com.obdarex.core.process.db.entity.Moment;

class FeedPublishCallback implements FeedPublishHelper.Callback {
    final FeedPublishActivity activity;

    FeedPublishCallback(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void onPublished(Moment moment) {
        // The published moment is not passed on; success needs only the activity.
        this.activity.runOnUiThread(new PublishSuccessRunnable(this));
    }

    @Override
    public void onError(String message) {
        this.activity.runOnUiThread(new PublishErrorRunnable(this, message));
    }
}
