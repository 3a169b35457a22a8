/*
 * Reports the keyboard state as it is when run, not when posted, by calling onKeyboardShown or
 * onKeyboardHidden; keyboardListener must be non-null.
 */
package com.obdarex.withu.views;

class KeyBoardRunnable implements Runnable {

    KeyBoardRunnable(JyKeyBoardLayout layout) {
        this.layout = layout;
    }

    public void run() {
        if (layout.keyboardShowing) {
            layout.keyboardListener.onKeyboardShown();
        } else {
            layout.keyboardListener.onKeyboardHidden();
        }
    }

    final JyKeyBoardLayout layout;
}
