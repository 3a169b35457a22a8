package com.obdarex.withu.views;

class FeedDetailRunnable implements Runnable {

    FeedDetailRunnable(JyFeedDetailLayout layout) {
        this.layout = layout;
    }

    /**
     * Reads the showing flag and keyboard height when it runs, not when it was posted, so it
     * reports the latest state.
     */
    public void run() {
        layout.stateListener.onKeyboardStateChanged(layout.showing, layout.keyboardHeight, layout.getOrientation());
    }

    final JyFeedDetailLayout layout;
}
