package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Refresh callback for the topic flow; every trigger goes straight to resumeLoading().
 */
class TopicFlowRefreshListener implements SwipeRefreshLoadLayout.b_2 {
	private final TopicFlowFragment fragment;

	TopicFlowRefreshListener(TopicFlowFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void c() {
		fragment.resumeLoading();
	}
}
