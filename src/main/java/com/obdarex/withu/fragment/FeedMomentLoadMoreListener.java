package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FeedMomentLoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener {
    final FeedMomentFragment fragment;

    FeedMomentLoadMoreListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // With no moments shown, load-more does nothing; otherwise it only calls loadMore.
        if (null != fragment.moments && fragment.moments.size() > 0) {
            fragment.loadMore();
        }
    }
}
