package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Refresh callback for the topic flow; every trigger goes straight to refreshTopic().
 */
class TopicFlowRefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener {
	private final TopicFlowFragment fragment;

	TopicFlowRefreshListener(TopicFlowFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onRefresh() {
		fragment.refreshTopic();
	}
}
