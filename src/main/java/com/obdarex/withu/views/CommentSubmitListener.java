package com.obdarex.withu.views;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Submits the comment on key-up, or on an editor action that has no key event. Every editor action is consumed.
 */
class CommentSubmitListener implements TextView.OnEditorActionListener {
    final FeedQuickCommentView commentView;

    CommentSubmitListener(FeedQuickCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the up event counts, so the down and up pair submits once.
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            this.commentView.submitComment();
        }
        return true;
    }
}
