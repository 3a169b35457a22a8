/*
 * Tells the layout's touch interceptor the keyboard state: onDismiss when keyboardShown is true,
 * onReset otherwise. The flag is read when the task runs, not when it is created.
 */
package com.obdarex.withu.views;

/**
 * 页面窗口变化
 */
class KeyboardStateRunnable implements java.lang.Runnable {

    final JyChatRootRelativeLayout layout;

    KeyboardStateRunnable(JyChatRootRelativeLayout valueLayout) {
        layout = valueLayout;
    }

    @Override
    public void run() {

        if (layout.keyboardShown) {
            layout.touchInterceptor.onDismiss();
        } else {
            layout.touchInterceptor.onReset();
        }
    }
}
