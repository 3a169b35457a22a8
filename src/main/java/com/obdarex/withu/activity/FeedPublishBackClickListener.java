/*
 * Click handler for the publish screen's back control; it finishes the screen at once, without
 * asking about unsent content.
 */
package com.obdarex.withu.activity;

import android.view.View;

class FeedPublishBackClickListener implements View.OnClickListener {
    final FeedPublishActivity activity;

    FeedPublishBackClickListener(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
