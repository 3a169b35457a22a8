/*
 * Posted to the UI thread after a handwriting message is dispatched. It clears the drawn bitmaps,
 * then hides loading.
 */
package com.obdarex.withu.fragment;

class HandwriteSentTask implements Runnable {
    final HandwriteSaveTask task;

    HandwriteSentTask(HandwriteSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.clearAllBitmaps();
        task.fragment.dismissLoading();
    }
}
