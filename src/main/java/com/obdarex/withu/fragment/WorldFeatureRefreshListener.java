/*
 * A pull-to-refresh on the featured live list reloads its feed through reloadFeed.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

/**控件下拉刷新*/
class WorldFeatureRefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener {
	private final WorldFeatureLiveListFragment fragment;

	WorldFeatureRefreshListener(WorldFeatureLiveListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.reloadFeed();
	}
}
