package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

/**控件下拉刷新*/
class WorldFeatureRefreshListener implements SwipeRefreshLoadLayout.b_2 {
	private final WorldFeatureLiveListFragment fragment;

	WorldFeatureRefreshListener(WorldFeatureLiveListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void c() {
		// Every refresh callback goes straight to reloadFeed() on the fragment.
		fragment.reloadFeed();
	}
}
