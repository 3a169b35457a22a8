/*
 * Enables and selects the comment view's send button only when its input holds something other
 * than whitespace. The check runs each time the limited edit text calls onFull; onTextChanged and
 * onEmpty do nothing.
 */
package com.obdarex.withu.views;

import android.text.TextUtils;

import com.obdarex.withu.util.AppUtils;

class CommentTextWatcher implements JyCustomLimitEditText.LimitListener {
    final FeedQuickCommentView commentView;

    CommentTextWatcher(FeedQuickCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onTextChanged(CharSequence text) {
    }

    @Override
    public void onFull() {
        // Whitespace is stripped before the emptiness test, so input made only of spaces leaves
        // the button disabled and unselected.
        if (TextUtils.isEmpty(AppUtils.stripWhitespace(this.commentView.inputEdit.getText().toString()))) {
            this.commentView.sendButton.setEnabled(false);
            this.commentView.sendButton.setSelected(false);
            return;
        }
        this.commentView.sendButton.setEnabled(true);
        this.commentView.sendButton.setSelected(true);
    }

    @Override
    public void onEmpty() {
    }
}
