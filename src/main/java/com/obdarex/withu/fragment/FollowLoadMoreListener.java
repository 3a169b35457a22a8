/*
 * Starts a load-more request only when the follow list already holds items, so a null or empty
 * list never asks for a next page.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FollowLoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener {
    final WorldFollowFragment fragment;
    
    FollowLoadMoreListener(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onLoadMore() {
        if (fragment.followItems != null && fragment.followItems.size() > 0) {
            fragment.loadMore();
        }
        
    }
}
