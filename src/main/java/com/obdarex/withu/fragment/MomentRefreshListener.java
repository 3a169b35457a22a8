/*
 * Forwards pull-to-refresh to the moment fragment by requesting its feeds again.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class MomentRefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener {

    final FeedFriendMomentFragment fragment;

    MomentRefreshListener(FeedFriendMomentFragment feedFriendMomentFragment){
        fragment = feedFriendMomentFragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestFeeds();
    }
}
