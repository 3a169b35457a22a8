/*
 * Sends the typed text on any editor action from the input field, whatever the action id or key
 * event.
 */
package com.obdarex.withu.views;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    
    final CustomChatModeLayout layout;
    
    EditorActionHandler(CustomChatModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        layout.sendText();
        // Returning true consumes the action, so the keyboard's default handling does not run.
        return true;
    }
}
