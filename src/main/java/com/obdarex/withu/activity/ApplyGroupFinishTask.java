/*
 * Ends an ApplyGroupActivity request on the UI thread: the loading dialog is always dismissed,
 * then success closes the screen and failure toasts the supplied message while the screen stays
 * open.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.util.ToastUtils;

class ApplyGroupFinishTask implements Runnable {

    final ApplyGroupActivity activity;
    final boolean success;
    final String message;

    ApplyGroupFinishTask(ApplyGroupActivity activity, boolean success, String message) {
        this.activity = activity;
        this.success = success;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        if (success) {
            activity.finish();
        } else {
            ToastUtils.showToast(message);
        }
    }
}
