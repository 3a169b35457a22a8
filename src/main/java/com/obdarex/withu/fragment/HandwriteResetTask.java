/*
 * Posted to the UI thread when composing fails. It only hides loading, and the bitmaps stay
 * unchanged.
 */
package com.obdarex.withu.fragment;

class HandwriteResetTask implements Runnable {
    final HandwriteSaveTask task;

    HandwriteResetTask(HandwriteSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.dismissLoading();
    }
}
