/*
 * Asks the topic flow for its next page.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class TopicFlowLoadMoreListener implements SwipeRefreshLoadLayout.OnLoadMoreListener {
	private final TopicFlowFragment fragment;

	TopicFlowLoadMoreListener(TopicFlowFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onLoadMore() {
		// A null or empty feed is ignored, so a pull-up before the first page arrives does
		// nothing.
		if (fragment.feedList != null && fragment.feedList.size() > 0) {
			fragment.loadMore();
		}
	}
}
