package com.obdarex.withu.fragment;

/**
 * Redraws the bottom bar with the group status shown, unlike ResumeTask, which passes false.
 */
class LoadingStateTask implements Runnable {

    final FeedFlowFragment fragment;

    LoadingStateTask(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void run() {
        FeedFlowFragment.refreshBottomBar(fragment, true);
    }
}
