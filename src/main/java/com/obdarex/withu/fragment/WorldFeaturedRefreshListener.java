/*
 * A pull-to-refresh on the featured feed asks the shared RecommendFeedManager to refresh with
 * true, instead of calling the fragment.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

import com.obdarex.withu.album.RecommendFeedManager;

/**控件下拉刷新*/
class WorldFeaturedRefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener{
	private final WorldFeaturedFragment fragment;

	WorldFeaturedRefreshListener(WorldFeaturedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		RecommendFeedManager.getInstance().refresh(true);
	}
}
