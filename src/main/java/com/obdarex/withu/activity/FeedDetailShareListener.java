/*
 * Share action of the more-actions dialog. When the detail screen has at least one item, it copies
 * the first item's state onto the feed, fills in a missing author nick from member data, and opens
 * a share dialog for the feed. With no items it does nothing.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.ShareDialog;
import com.obdarex.withu.views.FeedMoreDialog;

class FeedDetailShareListener implements FeedMoreDialog.FeedMoreCallback {
    final FeedDetailActivity activity;

    FeedDetailShareListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onAction() {
        if (this.activity.comments != null && this.activity.comments.size() > 0) {
            if (this.activity.feedContent != null) {
                // The first item's state is copied onto the shared feed, so the dialog sees it.
                this.activity.feedContent.setState(this.activity.comments.get(0).getState());
            }
            // fill in an empty nick from the member info
            if (!(this.activity.feedContent == null || !TextUtils.isEmpty(this.activity.feedContent.getNick()) || this.activity.findUser(this.activity.feedContent.getUid()) == null)) {
                // All three conditions must hold: a feed is loaded, its nick is empty, and the
                // author has a member entry; the name is then built from that entry.
                this.activity.feedContent.setNick(MessageTextUtils.getDisplayNameOrDefault(this.activity.feedContent.getNick(), null, this.activity.findUser(this.activity.feedContent.getUid())));
            }
            new ShareDialog(this.activity, this.activity.feedContent).show();
        }
    }
}
