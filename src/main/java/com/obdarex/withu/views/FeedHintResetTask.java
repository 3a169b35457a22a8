/*
 * Deferred step that hides the mode panel and puts the chat input hint back into the layout's
 * input field.
 */
package com.obdarex.withu.views;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;

class FeedHintResetTask implements Runnable {
    final CustomFeedDetailModeLayout layout;

    FeedHintResetTask(CustomFeedDetailModeLayout feedDetailModeLayout) {
        layout = feedDetailModeLayout;
    }

    public void run() {
        layout.hideModePanel();
        layout.setHint(QinJianApplication.getInstance().getString(
           R.string.chat_input_hint));
    }
}
