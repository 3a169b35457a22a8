/*
 * Applies an album tag load result. On success it stores the list as the fragment's tags and shows
 * it only when a show is pending and the list is not empty.
 */
package com.obdarex.withu.fragment;

import java.util.List;

class AlbumLoadRunnable implements Runnable  {
	private final AlbumFragment fragment;
	private final boolean success;
	private final List items;

	AlbumLoadRunnable(AlbumFragment fragment, boolean success, List items) {
		this.fragment = fragment;
		this.success = success;
		this.items = items;
	}

	@Override
	public void run() {
		// A failed load leaves the earlier tags in place.
		if (success) {
			fragment.tags = items;
			if (fragment.pendingShow && fragment.tags != null && fragment.tags.size() > 0) {
				fragment.tagLayer.setTags(fragment.tags);
			}
		}
	}
}
