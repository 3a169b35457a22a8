/*
 * Reports the outcome of a group application on ApplyGroupActivity: the loading dialog is
 * dismissed first, then success shows a toast and closes the screen, while failure toasts the
 * supplied message and leaves the screen open.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ApplyGroupResultTask implements Runnable {

    final ApplyGroupActivity activity;
    final boolean success;
    final int resultCode;
    final String message;

    ApplyGroupResultTask(ApplyGroupActivity activity, boolean success, int resultCode, String message) {
        this.activity = activity;
        this.success = success;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        if (success) {
            // Result code 3 selects the join-success text; every other code, including 0, gets the
            // generic success text.
            if (resultCode == 3) {
                ToastUtils.showToast(R.string.userinfoconfirm_join_success);
            } else {
                ToastUtils.showToast(R.string.userinfoconfirm_success);
            }
            activity.finish();
        } else {
            ToastUtils.showToast(message);
        }
    }
}
