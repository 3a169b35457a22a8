/*
 * Starts the refresh spinner once, on the first layout pass, when the featured feed has nothing
 * loaded.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class WorldFeaturedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final WorldFeaturedFragment fragment;
	private final View rootView;

	WorldFeaturedLayoutListener(WorldFeaturedFragment fragment, View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so later layout passes do not run it again.
		rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (fragment.feedItems == null || fragment.feedItems.isEmpty()) {
			fragment.refreshLayout.setRefreshing(true);
		}

	}
}
