/*
 * Keeps the send button and the input mode in step with the text field; only afterTextChanged does
 * any work.
 */
package com.obdarex.withu.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obdarex.withu.util.AppUtils;

/**
 * Watcher for inputting text
 *
 */
class InputTextWatcher implements TextWatcher {
    
    final CustomChatModeLayout layout;
    
    InputTextWatcher(CustomChatModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = AppUtils.stripWhitespace(s.toString()); 
        // Whitespace is stripped first, so text made only of spaces keeps the send button
        // disabled.
        if (!TextUtils.isEmpty(content)) {
            layout.sendButton.setEnabled(true);
        } else {
            layout.sendButton.setEnabled(false);
        }

        // Switch input mode 2 back to mode 1 once the text changes
        if (layout.inputMode == 2) {
            layout.inputMode = 1;
            layout.applyModeButtons(layout.messageMode, layout.inputMode);
        }
    }
}
