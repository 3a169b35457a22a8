package com.obdarex.withu.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on the chat container; switches to keyboard mode on touch up
 * when the keyboard is not visible.
 *
 */
class ChatLayoutTouchListener implements View.OnTouchListener {
    
    final CustomChatModeLayout layout;
    
    ChatLayoutTouchListener(CustomChatModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Cleared on every touch event, not only on release.
        layout.clickHandled = false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!layout.keyboardVisible) {
                layout.showKeyboardMode();
            }
        }
        // false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
