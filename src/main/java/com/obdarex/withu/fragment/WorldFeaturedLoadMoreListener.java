/*
 * Asks the featured feed for its next page.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class WorldFeaturedLoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener{
	private final WorldFeaturedFragment fragment;

	WorldFeaturedLoadMoreListener(WorldFeaturedFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onLoadMore() {
		// A null or empty feed is skipped, so the first page must arrive before load-more does
		// anything.
		if (fragment.feedItems != null && fragment.feedItems.size() > 0) {
			fragment.loadMore();


		}
	}
}
