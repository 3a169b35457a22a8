/*
 * Runnable that, when run, calls the chat layout's showKeyboardLater.
 */
package com.obdarex.withu.views;

class LayoutInitTask implements Runnable {
    
    final CustomChatModeLayout layout;
    
    LayoutInitTask(CustomChatModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.showKeyboardLater();
    }
}
