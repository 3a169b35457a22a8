/*
 * Shows a full-screen list of six report reasons for a live stream and sends the chosen one with
 * FeedCommands.sendFeedReport. The constructor registers this dialog with ProcessManager for event
 * 61463. A reply arrives in onProcessEvent and is moved to the UI thread for ReportResultRunnable.
 * That runnable removes the registration, hides the loading dialog and may show a toast.
 * selectedReason links the sent request to its reply.
 */
package com.obdarex.withu.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;

public class ReportDialog extends Dialog
        implements
        android.view.View.OnClickListener,
        ProcessListener {
    private Activity activity;
    private TextView cancelView;
    private LeftTextRightTextLayout reasonItem1;
    private LeftTextRightTextLayout reasonItem2;
    private LeftTextRightTextLayout reasonItem3;
    private LeftTextRightTextLayout reasonItem4;
    private LeftTextRightTextLayout reasonItem5;
    private LeftTextRightTextLayout reasonItem6;
    private long liveId;

    /**
     * 0 until a reason is tapped, then the tag 1 to 6 of the last one; ReportResultRunnable
     * compares the reply status against it.
     */
    int selectedReason = 0;
    private LoadingDialog loadingDialog;

    public ReportDialog(Context context, int themeResId, long liveId) {
        super(context, themeResId);
        // context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity)context;
        this.liveId = liveId;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_livereport, null);
        setCancelable(true);
        setContentView(contentView,
                new LinearLayout.LayoutParams(QinJianApplication.getInstance().getScreenWidth(),
                        QinJianApplication.getInstance().getScreenHeight()
                                - QinJianApplication.getInstance().getStatusBarHeight()));

        // The registration is removed only in ReportResultRunnable, when a FeedReportResponse
        // arrives.
        ProcessManager.getInstance().addListener(61463, this);
        initViews();
    }

    private void initViews() {
        cancelView = (TextView)findViewById(R.id.report_complaint_live_cancel);
        cancelView.setOnClickListener(this);
        reasonItem1 = (LeftTextRightTextLayout)findViewById(R.id.report_complaint_live_item1);
        reasonItem2 = (LeftTextRightTextLayout)findViewById(R.id.report_complaint_live_item2);
        reasonItem3 = (LeftTextRightTextLayout)findViewById(R.id.report_complaint_live_item3);

        reasonItem4 = (LeftTextRightTextLayout)findViewById(R.id.report_complaint_live_item4);
        reasonItem5 = (LeftTextRightTextLayout)findViewById(R.id.report_complaint_live_item5);
        reasonItem6 = (LeftTextRightTextLayout)findViewById(R.id.report_complaint_live_item6);

        // Each reason row gets an Integer tag from 1 to 6, which onClick reads as the reason code
        // to send.
        reasonItem1.setLeftText(AppUtils.getStringRes(R.string.report_complaint_item1), R.dimen.tt5,
                AppUtils.getColorOrDefault(R.color.cc12));

        reasonItem1.setTag(1);
        reasonItem1.setOnClickListener(this);

        reasonItem2.setLeftText(AppUtils.getStringRes(R.string.report_complaint_item2), R.dimen.tt5,
                AppUtils.getColorOrDefault(R.color.cc12));
        reasonItem2.setTag(2);
        reasonItem2.setOnClickListener(this);


        reasonItem3.setLeftText(AppUtils.getStringRes(R.string.report_complaint_item3), R.dimen.tt5,
                AppUtils.getColorOrDefault(R.color.cc12));
        reasonItem3.setTag(3);
        reasonItem3.setOnClickListener(this);
        reasonItem4.setLeftText(AppUtils.getStringRes(R.string.report_complaint_item4), R.dimen.tt5,
                AppUtils.getColorOrDefault(R.color.cc12));
        reasonItem4.setTag(4);
        reasonItem4.setOnClickListener(this);


        reasonItem5.setLeftText(AppUtils.getStringRes(R.string.report_complaint_item5), R.dimen.tt5,
                AppUtils.getColorOrDefault(R.color.cc12));
        reasonItem5.setTag(5);
        reasonItem5.setOnClickListener(this);
        reasonItem6.setLeftText(AppUtils.getStringRes(R.string.report_complaint_item6), R.dimen.tt5,
                AppUtils.getColorOrDefault(R.color.cc12));
        reasonItem6.setTag(6);
        reasonItem6.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        // The cancel view has no Integer tag, so it sends nothing and only closes the dialog.
        if (v.getTag() instanceof Integer) {
            selectedReason = ((Integer)(v.getTag()));
            if (selectedReason > 0) {
                // The loading dialog is separate from this one, so it stays up after dismiss until
                // the reply hides it.
                showLoading();

                // Only liveId and the reason are filled in; the other ids are 0 and the text is
                // empty.
                FeedCommands.sendFeedReport(0L, 0L, 0L, liveId, selectedReason, "");
            }

        }

        if (isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        // runOnUiThread puts the handling on the activity's UI thread, whichever thread delivered
        // the event.
        activity.runOnUiThread(new ReportResultRunnable(this, responseEntity));
    }

    public void showLoading() {
        showLoadingDialog(true);
    }

    /**
     * Hides any earlier loading dialog first, so at most one is held; failures while creating or
     * showing are logged, not thrown.
     */
    public void showLoadingDialog(boolean cancelable) {
        try {
            hideLoading();
            loadingDialog = new LoadingDialog.Builder(activity).setCancelable(cancelable).create();
            loadingDialog.show();
        } catch (Exception e) {
            Logger.error("WithU", "", e);
        }
    }

    public void hideLoading() {
        // Skipped while the activity is finishing, in which case the reference is kept.
        if (this.loadingDialog != null && !activity.isFinishing()) {
            this.loadingDialog.cancel();
            this.loadingDialog = null;
        }
    }
}
