package com.obdarex.withu.fragment;

class TopicFlowReloadRunnable implements Runnable {
	private final TopicFlowFragment fragment;

	TopicFlowReloadRunnable(TopicFlowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Resets the fragment's refresh state first, then calls complete() on the layout.
		fragment.stopRefreshing();
		fragment.swipeRefreshLayout.complete();
	}
}
