package com.obdarex.withu.activity;

import android.view.View;

/**
 * The title bar's back button closes the feed notices.
 */
class NotifyBackClick implements View.OnClickListener {
    final FeedNotifyListActivity activity;

    NotifyBackClick(FeedNotifyListActivity feedNotifyListActivity) {
        this.activity = feedNotifyListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
