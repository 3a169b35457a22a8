/*
 * Offers a voice verification code. A click shows a confirm dialog built from the voice code
 * strings, with the voice code dialog listener on its confirm button, and logs an analytics event.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;

class JoinVoiceCodeClickListener implements View.OnClickListener {

    final JoinActivity activity;

    JoinVoiceCodeClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new com.obdarex.withu.views.ConfirmDialog.Builder(activity)
                .setRightButton(AppUtils.getStringRes(R.string.join_verificationcode_dialog_ok),
                        new JoinVoiceCodeDialogListener(this))
                .setMessage(AppUtils.getStringRes(R.string.join_verificationcode_dialog_msg1)
                        + AppUtils.getStringRes(R.string.join_verificationcode_dialog_msg2))
                .setTitle(AppUtils.getStringRes(R.string.join_verificationcode_dialog_title))
                .create().show();
        // The event is logged on every click, whether or not the user then confirms.
        EventLogger.logEvent(activity.activity, "reg_pcode_voice");
    }
}
