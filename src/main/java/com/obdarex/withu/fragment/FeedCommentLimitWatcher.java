/*
 * Enables and highlights the send button only when the comment holds non-whitespace text. The
 * check runs on the limit edit text's onFull callback, and the text-changed and empty callbacks do
 * nothing.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyCustomLimitEditText;

class FeedCommentLimitWatcher implements JyCustomLimitEditText.LimitListener {
    final FeedFlowCommentFragment fragment;

    FeedCommentLimitWatcher(FeedFlowCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s) {
    }

    @Override
    public void onFull() {
        // Whitespace is stripped first, so input made only of spaces or newlines leaves the button
        // disabled and unselected.
        if (!TextUtils.isEmpty(AppUtils.stripWhitespace(this.fragment.inputEditText.getText().toString()))) {
            this.fragment.sendButton.setEnabled(true);
            this.fragment.sendButton.setSelected(true);
        } else {
            this.fragment.sendButton.setEnabled(false);
            this.fragment.sendButton.setSelected(false);
        }
    }

    @Override
    public void onEmpty() {
    }
}
