/*
 * Handles the action sheet shown for a feed written by someone else. Index 0 opens the report
 * screen for this feed's news id with a feed-specific title and tips. Index 1 opens the author's
 * moments page. Other indices do nothing.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ActionSheetDialog;

class FeedReportOptionListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final FeedDetailOptionsClickListener optionsListener;

    FeedReportOptionListener(FeedDetailOptionsClickListener feedDetailOptionsClickListener) {
        this.optionsListener = feedDetailOptionsClickListener;
    }

    @Override
    public void onItemClick(int Action) {
        if (Action != 0) {
            if (Action == 1) {
                FeedFriendMomentActivity.start(this.optionsListener.activity.activity, this.optionsListener.activity.feedContent.getUid());
            }
        } else {
            ReportComplaintActivity.start(this.optionsListener.activity.activity, AppUtils.getStringRes(R.string.report_complaint_title_feed), this.optionsListener.activity.feedContent.getNewsId(), 0, 0, AppUtils.getStringRes(R.string.report_complaint_feed_tips));
        }
    }
}
