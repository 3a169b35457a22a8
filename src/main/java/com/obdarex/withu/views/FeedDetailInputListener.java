/*
 * Only the full-input callback reacts: it enables and selects the layout's send button when the
 * input still holds non-whitespace text, and disables it otherwise.
 */
package com.obdarex.withu.views;

import android.text.TextUtils;

import com.obdarex.withu.util.AppUtils;

/**
 * Text limit listener for CustomFeedDetailModeLayout input.
 */
class FeedDetailInputListener implements JyCustomLimitEditText.LimitListener {

    final CustomFeedDetailModeLayout layout;

    FeedDetailInputListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(CharSequence s) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onFull() {
        // For example, an input of only spaces strips to empty, so the button is disabled and
        // deselected.
        if (!TextUtils.isEmpty(AppUtils.stripWhitespace(layout.inputEditText.getText().toString()))) {
            layout.sendButton.setEnabled(true);
            layout.sendButton.setSelected(true);
        } else {
            layout.sendButton.setEnabled(false);
            layout.sendButton.setSelected(false);
        }
    }
}
