/*
 * Click handler for the submit button. Unless the click counts as a double click, it logs an
 * analytics event and then submits the group application.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.analytics.EventLogger;

class ApplyGroupSubmitListener implements View.OnClickListener {
    final ApplyGroupActivity activity;

    ApplyGroupSubmitListener(ApplyGroupActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isDoubleClick(v)) {
            EventLogger.logEvent(activity.activity, "msg_notice_gid_submit");
            activity.submitApply();
        }
    }
}
