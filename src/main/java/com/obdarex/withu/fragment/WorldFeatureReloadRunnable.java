package com.obdarex.withu.fragment;

class WorldFeatureReloadRunnable implements Runnable  {
	private final WorldFeatureLiveListFragment fragment;

	WorldFeatureReloadRunnable(WorldFeatureLiveListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Resets the fragment's refresh state first, then calls complete() on the layout.
		fragment.stopRefresh();
		fragment.refreshLayout.complete();
	}
}
