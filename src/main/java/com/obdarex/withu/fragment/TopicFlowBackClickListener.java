/*
 * The topic flow's back button closes the hosting activity.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class TopicFlowBackClickListener   implements View.OnClickListener {
	private final TopicFlowFragment fragment;

	TopicFlowBackClickListener(TopicFlowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
