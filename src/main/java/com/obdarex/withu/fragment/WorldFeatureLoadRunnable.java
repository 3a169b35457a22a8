/*
 * Shows the featured live feed once a load finishes.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class WorldFeatureLoadRunnable  implements Runnable {
	private final WorldFeatureLiveListFragment fragment;
	private final boolean loadMore;

	WorldFeatureLoadRunnable(WorldFeatureLiveListFragment fragment, boolean loadMore) {
		this.fragment = fragment;
		this.loadMore = loadMore;
	}

	@Override
	public void run() {
		// Hiding first clears any earlier notice before the adapter gets the current feedItems.
		fragment.emptyLayout.hide();
		fragment.adapter.setEntries(fragment.feedItems);
		fragment.finishRefreshOnUi();
		// setLoadMoreEnabled() receives true after a normal load and false after loading more.
		fragment.refreshLayout.setLoadMoreEnabled(!loadMore);
		if (loadMore) {
			ToastUtils.show(AppUtils.getStringRes(R.string.feedflow_nomore));
		}
		// Null and empty both count as nothing loaded and show the empty message.
		if (fragment.feedItems == null || fragment.feedItems.isEmpty()) {
			//空页面
			fragment.emptyLayout.showMessage(AppUtils.getStringRes(R.string.worldrecommend_live_empty));
		}
	}
}
