/*
 * Passes each scroll-state change of the featured list to the shared EventBroadcaster.
 */
package com.obdarex.withu.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.withu.album.EventBroadcaster;

class WorldFeaturedScrollListener extends RecyclerView.OnScrollListener{
	private final WorldFeaturedFragment fragment;

	WorldFeaturedScrollListener(WorldFeaturedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// The broadcast runs after super and carries RecyclerView's idle, dragging or settling
		// constant.
		EventBroadcaster.getInstance().dispatch(newState);

	}
}
