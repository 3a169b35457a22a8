package com.obdarex.withu.fragment;

class WorldFeaturedReloadRunnable implements Runnable {
	private final WorldFeaturedFragment fragment;

	WorldFeaturedReloadRunnable(WorldFeaturedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Resets the fragment's refresh state first, then calls complete() on the layout.
		fragment.stopRefresh();
		fragment.refreshLayout.complete();
	}
}
