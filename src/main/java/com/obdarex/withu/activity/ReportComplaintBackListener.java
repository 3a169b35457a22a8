package com.obdarex.withu.activity;

import android.view.View;

/**
 * Closes the report screen when the title's back button is clicked.
 */
class ReportComplaintBackListener implements View.OnClickListener {
    final ReportComplaintActivity activity;

    ReportComplaintBackListener(ReportComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
