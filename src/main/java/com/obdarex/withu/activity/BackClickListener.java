/*
 * Click handler that sends a tap through the feed detail screen's onBackPressed, so any back-press
 * handling there applies instead of a bare finish.
 */
package com.obdarex.withu.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    BackClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
