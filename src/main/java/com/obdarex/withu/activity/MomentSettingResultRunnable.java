package com.obdarex.withu.activity;

import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.ResponseEntity;

/**
 * Applies the reply to a notify-type change. refresh() has already flipped the switch, so a failed
 * reply flips it back.
 */
class MomentSettingResultRunnable implements Runnable {
    final MomentSettingActivity activity;
    final ResponseEntity response;

    MomentSettingResultRunnable(MomentSettingActivity activity, ResponseEntity response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (response instanceof FlagResponse) {
            activity.dismissLoadingDialog();
            if (response.getResultCode() != 0) {
                activity.notifyEnabled = !activity.notifyEnabled;
                activity.commentLayout.getCheckView().setChecked(activity.notifyEnabled);
            }
        }
    }
}
