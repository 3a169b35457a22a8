/*
 * Applies a finished feed list load to the fragment. It hides the empty/progress layout, then
 * branches on the update type. Refresh, load-more and delete results share one branch: it replaces
 * the feed list with a copy of the new items, ends the refresh, sets whether load-more is allowed
 * and shows an empty or error message when needed. An update result re-renders only the target
 * item. Any other type only shows a message.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.R;
import com.obdarex.withu.album.ListPresenter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FeedListUpdateTask implements Runnable {

    final FeedFlowFragment fragment;

    final ListPresenter.UpdateType updateType;

    final boolean success;

    final List items;

    final boolean hasMore;

    final FeedItem entity;

    FeedListUpdateTask(FeedFlowFragment feedFlowFragment, ListPresenter.UpdateType type,
        boolean successful, List feedItems, boolean more, FeedItem target){
        fragment = feedFlowFragment;
        updateType = type;
        success = successful;
        items = feedItems;
        hasMore = more;
        entity = target;
    }

    @Override
    public void run() {
        fragment.emptyProgressLayout.hide();
        switch (updateType) {
            case UpdateType_Refresh:
            case UpdateType_LoadMore:
            case UpdateType_Delete:
                if (success) {
                    // A new ArrayList, so the fragment and the adapter hold a list separate from
                    // the one that was passed in.
                    fragment.feedItems = new ArrayList<>(items);
                    fragment.adapter.setFeedItems(fragment.feedItems);
                    fragment.finishRefreshOnUi();
                    if (updateType == ListPresenter.UpdateType.UpdateType_LoadMore) {
                        // On load-more, load-more stays enabled only when hasMore is false, and
                        // the no-more tip shows when hasMore is true; refresh and delete always
                        // re-enable it.
                        fragment.swipeRefreshLayout.setLoadMoreEnabled(hasMore ? false : true);
                        if(hasMore){
                            ToastUtils.showTip(AppUtils.getStringRes(R.string.feedflow_nomore));
                        }
                    } else {
                        fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                    }
                    // feedItems was just assigned a new list, so only the empty case can trigger
                    // the empty message here.
                    if(fragment.feedItems == null || fragment.feedItems.isEmpty()){
                        fragment.emptyProgressLayout.showMessage(AppUtils.getStringRes(R.string.feed_list_empty));
                    }
                } else {
                    fragment.finishRefreshOnUi();
                    // With nothing shown, the error fills the empty layout; with items already
                    // shown, the old list stays and only a tip appears.
                    if (fragment.feedItems == null || fragment.feedItems.isEmpty()) {
                        fragment.emptyProgressLayout.showMessage(AppUtils.getStringRes(R.string.feed_list_error));
                    } else {
                        ToastUtils.showTip(AppUtils.getStringRes(R.string.feed_list_error));
                    }
                    // On failure the previous feedItems are kept, and the adapter is still marked
                    // ready and redrawn.
                    fragment.adapter.setDataReady(true);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                }
                break;
            case UpdateType_Update:
                if(success){
                    fragment.feedItems = new ArrayList<>(items);
                    // Only the changed entity is passed along, so the adapter can update that
                    // single item.
                    fragment.adapter.updateFeedItem(fragment.feedItems, entity);
                }
                // The refresh is finished whether or not the update succeeded.
                fragment.finishRefreshOnUi();
                break;
            default:
                // Unknown update types change no data; they only show the empty message or the
                // error tip.
                if(fragment.feedItems == null || fragment.feedItems.isEmpty()){
                    fragment.emptyProgressLayout.showMessage(AppUtils.getStringRes(R.string.feed_list_empty));
                } else {
                    ToastUtils.showTip(AppUtils.getStringRes(R.string.feed_list_error));
                }
        }
    }
}
