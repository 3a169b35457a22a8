/*
 * Opens the topic history list from the topic flow fragment's activity.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.activity.TopicHistoryListActivity;

class TopicFlowHistoryClickListener implements View.OnClickListener {
	private final TopicFlowFragment fragment;

	TopicFlowHistoryClickListener(TopicFlowFragment fragment) {
	this.fragment = fragment;
}

@Override
public void onClick(View v) {
	TopicHistoryListActivity.start(fragment.activity);
}
}
