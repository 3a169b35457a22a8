package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FeedRefreshListener2 implements SwipeRefreshLoadLayout.OnLoadMoreListener {

    final FeedUserFlowFragment fragment;


    FeedRefreshListener2(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * When the layout asks to load more, this only calls stopLoading on the fragment.
     */
    @Override
    public void onLoadMore() {
        fragment.stopLoading();
    }
}
