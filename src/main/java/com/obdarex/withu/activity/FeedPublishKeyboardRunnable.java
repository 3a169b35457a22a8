package com.obdarex.withu.activity;

/**
 * Puts the focus back on the publish text and shows the keyboard.
 */
class FeedPublishKeyboardRunnable implements Runnable {
    final FeedPublishActivity activity;

    FeedPublishKeyboardRunnable(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void run() {
        this.activity.showSoftKeyboard();
    }
}
