package com.obdarex.withu.views;

/**
 * Runnable that switches the chat layout to keyboard mode.
 *
 */
class DelayedHideTask implements Runnable {
    
    final CustomChatModeLayout layout;
    
    DelayedHideTask(CustomChatModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Runs showKeyboardMode without checking keyboardVisible, unlike ChatLayoutTouchListener.
        layout.showKeyboardMode();
    }
}
