/*
 * Jumps without animation to the last adapter item. size() - 1 is read when the task runs, so
 * items added during the delay count.
 */
package com.obdarex.withu.activity;

class ScrollToLastItemRunnable implements Runnable {
    final ScrollToBottomRunnable scrollRunnable;

    ScrollToLastItemRunnable(ScrollToBottomRunnable scrollToBottomRunnable) {
        this.scrollRunnable = scrollToBottomRunnable;
    }

    @Override
    public void run() {
        this.scrollRunnable.activity.layoutManager.scrollToPosition(this.scrollRunnable.activity.adapter.size() - 1);
    }
}
