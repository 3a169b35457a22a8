/*
 * Turns a live-chest list response into the fragment's chest list on the UI thread. A response
 * counts only if its code is 0 and its group id matches the fragment's. Current live items and
 * playbacks are then each sorted by start time and placed in their own section, which starts with
 * a marker entry of source type -1 or -2. If both lists are empty, the empty page is shown. On
 * failure, an empty list gets an error page, while a filled list keeps its items and shows a
 * toast.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.core.process.event.LiveChestListResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.Collections;
import java.util.List;

class FeedLiveChestLoadTask implements Runnable {
    final LiveChestListResponse info;
    final FeedLiveChestFragment fragment;

    FeedLiveChestLoadTask(final FeedLiveChestFragment fragment, final LiveChestListResponse info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        fragment.emptyProgressLayout.hide();
        fragment.swipeRefreshLayout.setRefreshing(false);
        // A response for another group is handled exactly like a failed one.
        if (info.getResultCode() == 0 && info.getGroupId() == fragment.groupId) {
            List<LiveInfo> items = info.getItems();
            List<LiveInfo> pendingItems = info.getPlaybacks();
            if ((null != items && !items.isEmpty()) || (null != pendingItems && !pendingItems.isEmpty())) {
                // The list is cleared only when new data exists, so an empty response leaves the
                // old entries in chests while the empty page covers them.
                fragment.chests.clear();
                if (null != items && !items.isEmpty()) {
                    // marker entry placed ahead of this section
                    LiveInfo tag = new LiveInfo();
                    tag.setSourceType(-1);
                    fragment.chests.add(tag);
                    Collections.sort(items, LiveInfo.startTimeComparator);
                    fragment.chests.addAll(items);
                }

                if (null != pendingItems && !pendingItems.isEmpty()) {
                    LiveInfo tag = new LiveInfo();
                    // For example, two items and one playback give [tag -1, item, item, tag -2,
                    // playback].
                    tag.setSourceType(-2);
                    fragment.chests.add(tag);
                    Collections.sort(pendingItems, LiveInfo.startTimeComparator);
                    fragment.chests.addAll(pendingItems);
                }

                fragment.chestAdapter.setItems(fragment.chests);
            } else {
                fragment.emptyProgressLayout.showEmpty(AppUtils.getStringRes(R.string.feedroomlist_empty));
            }
        } else {
            if (null == fragment.chests || fragment.chests.isEmpty()) {
                fragment.emptyProgressLayout.showEmpty(AppUtils.getStringRes(R.string.feed_list_error));
            } else {
                ToastUtils.show(AppUtils.getStringRes(R.string.feed_list_error));
            }
        }
    }
}
