/*
 * Handles a report reply on the UI thread: a FeedReportResponse unregisters the dialog and hides
 * its loading dialog, and shows a toast only when its status equals the reason that was sent.
 */
package com.obdarex.withu.views;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.FeedReportResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ReportResultRunnable implements Runnable {

    ReportResultRunnable(ReportDialog dialog, ResponseEntity result) {
        this.dialog = dialog;
        this.result = result;
    }

    public void run() {
        // Only FeedReportResponse results are handled; any other response is ignored.
        if (result instanceof FeedReportResponse) {
            ProcessManager.getInstance().removeListener(61463, dialog);
            dialog.hideLoading();
            FeedReportResponse statusResponse = (FeedReportResponse)result;
            // E.g. reason 3 sent and status 3 with result code 0 shows the success text, a nonzero
            // code shows the reply's message, and any other status shows nothing.
            if (statusResponse.getStatus() == dialog.selectedReason) {
                if (result.getResultCode() == 0) {
                    ToastUtils.showTextRes(R.string.report_complaint_succeed);
                } else {
                    ToastUtils.showText(result.getResultMsg());
                }
            }
        }
    }

    final ReportDialog dialog;
    final ResponseEntity result;
}
