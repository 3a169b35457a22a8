/*
 * Applies one loader result to the topic flow screen on the UI thread, chosen by update type. A
 * refresh, load-more or delete replaces the feed and topic and resets the refresh and load-more
 * state. An in-place update refreshes the rows with the changed item. Any other type only shows an
 * empty or error notice.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.PhotoListLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class TopicFlowUpdateRunnable implements Runnable {
	private final TopicFlowFragment fragment;
	private final PhotoListLoader.UpdateType updateType;
	private final boolean success;
	private final List items;
	private final TopicInfo topic;
	private final boolean hasMore;
	private final FeedItem updateInfo;

	TopicFlowUpdateRunnable(TopicFlowFragment fragment, PhotoListLoader.UpdateType updateType, boolean success, List items, TopicInfo topic, boolean hasMore, FeedItem updateInfo) {
		this.fragment = fragment;
		this.updateType = updateType;
		this.success = success;
		this.items = items;
		this.topic = topic;
		this.hasMore = hasMore;
		this.updateInfo = updateInfo;
	}

	@Override
	public void run() {
		// The empty view is hidden first and shown again below only when the outcome calls for a
		// notice.
		fragment.emptyLayout.hide();
		switch (updateType) {
			case UpdateType_Refresh:
			case UpdateType_LoadMore:
			case UpdateType_Delete: {
				if (success) {
					// The fragment keeps its own copy, so later changes to the loader's list do
					// not reach the adapter.
					fragment.feedList = new ArrayList<>(items);
					// A null topic keeps the one already shown.
					if (topic != null) {
						fragment.topic = topic;
					}
					fragment.adapter.setTopic(fragment.topic);
					fragment.adapter.setItems(fragment.feedList);

					fragment.finishRefreshOnUi();
					if (updateType == PhotoListLoader.UpdateType.UpdateType_LoadMore) {
						fragment.swipeRefreshLayout.setLoadMoreEnabled(!hasMore);
						if (hasMore)
							ToastUtils.show(AppUtils.getStringRes(R.string.feedflow_nomore));
					} else {
						fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
					}
					// A successful but empty result shows the empty message in place of the list.
					if (fragment.feedList == null || fragment.feedList.isEmpty()) {
						fragment.emptyLayout.showMessage(AppUtils.getStringRes(R.string.feed_list_empty));
					}
				} else {
					// On failure the old feed stays. The error fills the empty view only when
					// there is nothing to show, and is a toast otherwise.
					fragment.finishRefreshOnUi();
					if (fragment.feedList == null || fragment.feedList.isEmpty()) {
						fragment.emptyLayout.showMessage(AppUtils.getStringRes(R.string.feed_list_error));
					} else {
						ToastUtils.show(AppUtils.getStringRes(R.string.feed_list_error));
					}
					fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
				}
			}
			break;
			// A single-item change: refreshItems gets the new list together with the changed item.
			case UpdateType_Update: {
				if (success) {
					fragment.feedList = new ArrayList<>(items);
					fragment.adapter.refreshItems(fragment.feedList, updateInfo);
					fragment.finishRefreshOnUi();
				} else {
					fragment.finishRefreshOnUi();
				}
			}
			break;
			// Any other update type leaves the list untouched.
			default:
				if (fragment.feedList == null || fragment.feedList.isEmpty()) {
					fragment.emptyLayout.showMessage(AppUtils.getStringRes(R.string.feed_list_empty));
				} else {
					ToastUtils.show(AppUtils.getStringRes(R.string.feed_list_error));
				}
				break;
		}
	}
}
