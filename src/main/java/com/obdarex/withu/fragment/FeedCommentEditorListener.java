/*
 * Sends the comment reply when the editor reports a key-up event, and always consumes the editor
 * action.
 */
package com.obdarex.withu.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class FeedCommentEditorListener implements TextView.OnEditorActionListener {
    final FeedFlowCommentFragment fragment;

    FeedCommentEditorListener(FeedFlowCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Actions that arrive with a null event, and the key-down half of an Enter press, are
        // consumed without sending.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            this.fragment.sendReply();
        }
        return true;
    }
}
