package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FeedUserFlowLoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener {

    final FeedUserFlowFragment fragment;


    FeedUserFlowLoadMoreListener(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * When the layout asks to load more, this only calls loadMore on the fragment.
     */
    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
