/*
 * Finishes a group application on ApplyGroupActivity: the loading dialog is always dismissed, then
 * success picks a toast and closes the screen, while failure toasts the given message.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ApplyGroupStatusTask implements Runnable {

    final ApplyGroupActivity activity;
    final boolean success;
    final int resultCode;
    final String message;

    ApplyGroupStatusTask(ApplyGroupActivity activity, boolean success, int resultCode, String message) {
        this.activity = activity;
        this.success = success;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        if (success) {
            // With verifyType 0 the join-success text is always shown; any other verifyType falls
            // back to resultCode, where 3 gives join success and any other code gives the generic
            // success text.
            if (activity.verifyType != 0) {
                if (resultCode == 3) {
                    ToastUtils.showToast(R.string.userinfoconfirm_join_success);
                } else {
                    ToastUtils.showToast(R.string.userinfoconfirm_success);
                }
            } else {
                ToastUtils.showToast(R.string.userinfoconfirm_join_success);
            }
            activity.finish();
        } else {
            ToastUtils.showToast(message);
        }
    }
}
