package com.obdarex.withu.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * Keeps the send button in step with the input text and switches the input layout out of mode
 * state 2 as soon as text changes. Both work is done in afterTextChanged, and the other two
 * callbacks are empty.
 */
class FeedTextWatcher implements TextWatcher {

    final CustomFeedDetailModeLayout layout;

    FeedTextWatcher(CustomFeedDetailModeLayout feedDetailModeLayout) {
        layout = feedDetailModeLayout;
    }

    public void afterTextChanged(Editable s) {
        // Whitespace is stripped first, so a message of only spaces or newlines leaves the send
        // button disabled and unselected.
        String content = AppUtils.stripWhitespace(s.toString());
        if (!TextUtils.isEmpty(content)) {
            layout.sendButton.setEnabled(true);
            layout.sendButton.setSelected(true);
        } else {
            layout.sendButton.setEnabled(false);
            layout.sendButton.setSelected(false);
        }

        // leave voice mode once the user types
        if (layout.modeState == 2) {
            // Mode 1 restores the text field and hides the record label. The mode button's icon is
            // changed to match.
            layout.modeState = 1;
            layout.recordModeButton.setImageResource(R.drawable.btn_chat_custommode_shuo);
            layout.inputEditText.setVisibility(View.VISIBLE);
            layout.recordTextView.setVisibility(View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
}
