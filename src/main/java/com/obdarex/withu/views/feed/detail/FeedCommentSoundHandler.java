/*
 * A Handler tied to a FeedCommentSoundItemLayout; handleMessage switches on msg.arg1, and its only
 * branch is a default that does nothing.
 */
package com.obdarex.withu.views.feed.detail;

import android.os.Handler;
import android.os.Message;

class FeedCommentSoundHandler extends Handler {

    final FeedCommentSoundItemLayout layout;

    FeedCommentSoundHandler(FeedCommentSoundItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.arg1) {
            default:
                break;
        }
    }
}
