/*
 * Ends the feed fragment's refresh state, then marks the swipe layout's refresh or load as
 * complete.
 */
package com.obdarex.withu.fragment;

class PostRefreshTask implements Runnable {

    final FeedFlowFragment fragment;

    PostRefreshTask(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void run() {
        fragment.stopRefreshing();
        fragment.swipeRefreshLayout.complete();
    }
}
