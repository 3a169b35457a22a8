/*
 * On any editor action, whatever the action id or key event, sends the typed text through the feed
 * detail layout and returns true so the action counts as handled.
 */
package com.obdarex.withu.views;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener for CustomFeedDetailModeLayout.
 */
class FeedDetailEditorActionListener implements TextView.OnEditorActionListener {

    final CustomFeedDetailModeLayout layout;

    FeedDetailEditorActionListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        layout.sendText();
        return true;
    }
}
