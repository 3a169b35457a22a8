package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.FeedReportResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ErrorTipsPopup;

/**
 * Runs on the UI thread with the report's answer: success thanks the user and closes the screen,
 * a failure shows the server's message under the title bar.
 */
class ReportComplaintResultRunnable implements Runnable {
    final ReportComplaintActivity activity;
    final ResponseEntity result;

    ReportComplaintResultRunnable(ReportComplaintActivity activity, ResponseEntity result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof FeedReportResponse) {
            activity.dismissLoadingDialog();
            if (result.getResultCode() == 0) {
                ToastUtils.showTextRes(R.string.report_complaint_succeed);
                activity.finish();
            } else {
                activity.tipsPopup = new ErrorTipsPopup(activity, result.getResultMsg());
                activity.tipsPopup.showBelow(activity.titleLayout);
            }
        }
    }
}
