package com.obdarex.withu.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class WorldFeatureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final WorldFeatureLiveListFragment fragment;
	private final View rootView;

	WorldFeatureLayoutListener(WorldFeatureLiveListFragment fragment, View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so the refresh is triggered once, on the first layout pass only.
		rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		// As in WorldFeaturedLayoutListener: the spinner only while nothing is loaded yet, else no
		// page would come to turn it off.
		if (fragment.feedItems.isEmpty()) {
			fragment.refreshLayout.setRefreshing(true);
		}

	}
}
