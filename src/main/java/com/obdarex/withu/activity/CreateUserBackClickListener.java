package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.analytics.EventLogger;

/**
 * Click listener for the back button on the create user screen.
 */
class CreateUserBackClickListener implements View.OnClickListener {
    private final CreateUserActivity activity;

    CreateUserBackClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    /**
     * The back event is logged before the activity finishes.
     */
    public void onClick(View view) {
        EventLogger.logEvent(activity, "crt_back");
        activity.finish();
    }
}
