package com.obdarex.withu.views;

/**
 * Runs on the UI thread after an image comment is handled, and hides the mode panel.
 */
class FeedSaveCallbackTask implements Runnable {
    final FeedSaveTask saveTask;

    FeedSaveCallbackTask(FeedSaveTask feedSaveTask) {
        saveTask = feedSaveTask;
    }

    public void run() {
        saveTask.layout.hideModePanel();
    }
}
