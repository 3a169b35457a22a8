/*
 * Runnable that defers to the chat layout's showKeyboardLater, just as LayoutInitTask does.
 */
package com.obdarex.withu.views;

class LayoutShowTask implements Runnable {
    
    final CustomChatModeLayout layout;
    
    LayoutShowTask(CustomChatModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void run() {
        layout.showKeyboardLater();
    }
}
