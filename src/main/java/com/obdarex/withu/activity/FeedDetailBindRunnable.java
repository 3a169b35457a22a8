/*
 * Applies a loaded feed and its item list to the feed detail screen. It copies the items into the
 * screen's comment list and records the feed, its news id, author id and nick. It enables input
 * only for a positive news id, passes the items to the adapter with the given update type, and
 * shows or hides the bottom input area. A null feed skips all of this, but the loading dialog is
 * dismissed in every case.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.withu.album.FeedPresenter;

import java.util.ArrayList;
import java.util.List;

class FeedDetailBindRunnable implements Runnable {
    final FeedDetailActivity detailActivity;
    final Moment feed;
    final List items;
    final FeedPresenter.UpdateType updateType;
    final FeedItem feedItem;

    FeedDetailBindRunnable(FeedDetailActivity feedDetailActivity, Moment feed, List list, FeedPresenter.UpdateType updateType, FeedItem feedItem) {
        this.detailActivity = feedDetailActivity;
        this.feed = feed;
        this.items = list;
        this.updateType = updateType;
        this.feedItem = feedItem;
    }

    @Override
    public void run() {
        if (this.feed != null) {
            // The comments list is a new copy, so later changes to the passed list do not reach
            // it; the adapter still receives the original list.
            this.detailActivity.comments = new ArrayList(this.items);
            this.detailActivity.feedContent = this.feed;
            this.detailActivity.feedId = this.detailActivity.feedContent.getNewsId();
            this.detailActivity.modeLayout.setFeedId(this.detailActivity.feedContent.getNewsId());
            // A news id of 0 or below disables the inputs: id 0 gives disabled, id 57 gives
            // enabled.
            this.detailActivity.modeLayout.setInputsEnabled(this.detailActivity.feedContent.getNewsId() > 0);
            this.detailActivity.userId = this.feed.getUid();
            this.detailActivity.authorNick = this.feed.getNick();
            this.detailActivity.adapter.updateItems(this.updateType, this.items, this.feedItem);
            // The flag is cleared before the scroll, so only the first bind after it is set jumps
            // to the position taken from the feed's schedule state, and later binds keep the
            // current scroll.
            if (this.detailActivity.scrollFlag) {
                this.detailActivity.scrollFlag = false;
                this.detailActivity.layoutManager.scrollToPosition(this.feed.getScheduleState());
            }
            // The bottom bar is visible in direct mode, for public discussion, or when there
            // is no positive group id. Otherwise it is gone.
            if (this.detailActivity.isDirectMode || this.feed.getPublicDiscuss() != 0 || this.detailActivity.groupId <= 0) {
                this.detailActivity.bottomContent.setVisibility(View.VISIBLE);
                this.detailActivity.modeLayout.setVisibility(View.VISIBLE);
            } else {
                this.detailActivity.bottomContent.setVisibility(View.GONE);
                this.detailActivity.modeLayout.setVisibility(View.GONE);
            }
        }
        // This sits outside the null check so that a bind with no feed still closes the loading
        // dialog.
        this.detailActivity.dismissLoadingDialog();
    }
}
