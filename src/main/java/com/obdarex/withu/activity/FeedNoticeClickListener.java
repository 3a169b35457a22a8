/*
 * Click handler that forwards any tap to GroupSettingActivity.toggleFeedNotice, ignoring which
 * view was clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class FeedNoticeClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;


    FeedNoticeClickListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.toggleFeedNotice();
    }
}
