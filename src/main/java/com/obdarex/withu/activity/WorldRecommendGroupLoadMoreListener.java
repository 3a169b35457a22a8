/*
 * Passes the swipe layout's load-more callback to the activity's loadMore method, with no checks
 * of its own.
 */
package com.obdarex.withu.activity;

import swiperefreshload.SwipeRefreshLoadLayout;

class WorldRecommendGroupLoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener {
    final WorldRecommendGroupActivity activity;

    WorldRecommendGroupLoadMoreListener(WorldRecommendGroupActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
