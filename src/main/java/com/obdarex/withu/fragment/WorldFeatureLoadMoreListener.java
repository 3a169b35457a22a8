/*
 * Asks the featured live list for its next page.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class WorldFeatureLoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener {
	private final WorldFeatureLiveListFragment fragment;

	WorldFeatureLoadMoreListener(WorldFeatureLiveListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// The guard checks liveItems, and a null or empty list means no request is made.
		if (fragment.liveItems != null && fragment.liveItems.size() > 0) {
			fragment.loadMore();

		}
	}
}
