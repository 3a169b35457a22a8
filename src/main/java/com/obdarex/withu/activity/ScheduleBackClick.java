package com.obdarex.withu.activity;

import android.view.View;

/**
 * The title bar's back button closes the schedule answers.
 */
class ScheduleBackClick implements View.OnClickListener {
    final FeedScheduleInteractActivity activity;

    ScheduleBackClick(FeedScheduleInteractActivity feedScheduleInteractActivity) {
        this.activity = feedScheduleInteractActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
