/*
 * Asks the fragment to load more feed items on a load-more gesture, but only when items are
 * already loaded; a null or empty list does nothing.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class LoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener {

    final FeedFlowFragment fragment;

    LoadMoreListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.feedItems != null && fragment.feedItems.size() > 0) {
            fragment.loadMore();
        }
    }
}
