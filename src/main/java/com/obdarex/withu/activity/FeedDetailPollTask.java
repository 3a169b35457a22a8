package com.obdarex.withu.activity;

/**
 * Runnable that puts the comment input back in keyboard mode.
 */
class FeedDetailPollTask implements Runnable {

    private final FeedDetailActivity activity;

    FeedDetailPollTask(FeedDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the comment input back in keyboard mode each time it runs.
     */
    public void run() {
        activity.modeLayout.restoreKeyboardMode();
    }
}
