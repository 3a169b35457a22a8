/*
 * Logs two analytics events against the feed detail layout's activity each time the comment view
 * is clicked; it changes no layout state.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.analytics.EventLogger;

/**
 * Click listener in CustomFeedDetailModeLayout.
 * Logs the comment analytics events when clicked.
 */
class FeedCommentClickListener implements View.OnClickListener {

    final CustomFeedDetailModeLayout layout;

    FeedCommentClickListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent(layout.activity, "g_feed_comment");
        EventLogger.logEvent(layout.activity, "g_feed_comment_text");
    }
}
