package com.obdarex.withu.views;

/**
 * Deferred step that only hides the layout's mode panel.
 */
class FeedLayoutRefreshTask implements Runnable {
    final CustomFeedDetailModeLayout layout;

    FeedLayoutRefreshTask(CustomFeedDetailModeLayout feedDetailModeLayout) {
        layout = feedDetailModeLayout;
    }
    public void run() {
        layout.hideModePanel();
    }
}
