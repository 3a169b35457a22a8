/*
 * On any click, opens ShareGroupActivity with the feed dialog's context and its feed item's owner
 * id and item id. These values are read from the dialog at click time.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.activity.ShareGroupActivity;

class ShareClickListener implements View.OnClickListener {
    final FeedMoreDialog dialog;

    ShareClickListener(FeedMoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ShareGroupActivity.start(this.dialog.context, this.dialog.feedItem.getOwnerId(), this.dialog.feedItem.getItemId());
    }
}
