package com.obdarex.withu.views;

class FeedDetailRunnable implements Runnable {

    FeedDetailRunnable(JyFeedDetailLayout layout) {
        this.layout = layout;
    }

    /**
     * Reads the showing flag when it runs, not when it was posted, so it reports the latest state.
     */
    public void run() {
        if (layout.showing) {
            layout.stateListener.onShown();
        } else {
            layout.stateListener.onHidden();
        }
    }

    final JyFeedDetailLayout layout;
}
