package com.obdarex.withu.fragment;

/**
 * Reloads the feeds with the flag set to true, unlike ResumeTask, which passes false.
 */
class LoadingStateTask implements Runnable {

    final FeedFlowFragment fragment;

    LoadingStateTask(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void run() {
        FeedFlowFragment.loadFeeds(fragment, true);
    }
}
