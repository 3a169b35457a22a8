package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.command.FeedCommands;

/**
 * Sends the report with the picked reason (1 to 6) as its type; without a reason nothing is sent.
 * The answer comes back as a 61463 event.
 */
class ReportComplaintSubmitListener implements View.OnClickListener {
    final ReportComplaintActivity activity;

    ReportComplaintSubmitListener(ReportComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isDoubleClick(view) || activity.selectedIndex == 0) {
            return;
        }
        activity.showLoading();
        FeedCommands.sendFeedReport(activity.feedId, activity.gid, activity.uid, 0L, activity.selectedIndex, "");
    }
}
