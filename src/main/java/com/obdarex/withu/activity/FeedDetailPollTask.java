package com.obdarex.withu.activity;

/**
 * Runnable that refreshes the mode layout.
 */
class FeedDetailPollTask implements Runnable {

    private final FeedDetailActivity activity;

    FeedDetailPollTask(FeedDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes modeLayout each time it runs.
     */
    public void run() {
        activity.modeLayout.refresh();
    }
}
