package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Pull-to-refresh only asks the fragment to refresh its feed here.
 */
class RefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener {

    final FeedFlowFragment fragment;

    RefreshListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshFeed();
    }
}
