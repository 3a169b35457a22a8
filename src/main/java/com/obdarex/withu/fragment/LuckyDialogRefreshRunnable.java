/*
 * Runs the lucky dialog's loadPage; LuckyDialogCallback posts it after a group update.
 */
package com.obdarex.withu.fragment;

class LuckyDialogRefreshRunnable implements Runnable {
    final LuckyDialogCallback callback;

    LuckyDialogRefreshRunnable(LuckyDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.loadPage();
    }
}
