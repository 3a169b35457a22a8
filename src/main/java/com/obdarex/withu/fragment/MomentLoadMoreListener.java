/*
 * Forwards a load-more gesture to the moment fragment only when moments already holds at least one
 * item; null or empty lists are ignored.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class MomentLoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener {

    final FeedFriendMomentFragment fragment;

    MomentLoadMoreListener(FeedFriendMomentFragment feedFriendMomentFragment){
        fragment = feedFriendMomentFragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.moments != null && fragment.moments.size() > 0) {
            fragment.loadMore();
        }
    }
}
