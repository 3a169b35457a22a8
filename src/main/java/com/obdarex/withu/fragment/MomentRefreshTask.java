/*
 * Ends the moment fragment's refresh state, then tells the swipe layout that its refresh or load
 * is complete.
 */
package com.obdarex.withu.fragment;

class MomentRefreshTask implements Runnable {

    final FeedFriendMomentFragment fragment;

    MomentRefreshTask(FeedFriendMomentFragment feedFriendMomentFragment){
        fragment = feedFriendMomentFragment;
    }

    @Override
    public void run() {
        fragment.stopRefreshing();
        fragment.swipeRefreshLayout.complete();
    }
}
