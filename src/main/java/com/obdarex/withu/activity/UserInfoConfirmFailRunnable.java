/*
 * Closes the loading dialog of UserInfoConfirmActivity in both outcomes. On success it then
 * finishes the activity; on failure it shows the given message as a toast.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.util.ToastUtils;

class UserInfoConfirmFailRunnable implements Runnable {

    final UserInfoConfirmActivity activity;
    final boolean success;
    final String message;

    UserInfoConfirmFailRunnable(UserInfoConfirmActivity activity, boolean success, String message) {
        this.activity = activity;
        this.success = success;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        if (success) {
            activity.finish();
        }
        else {
            ToastUtils.showToastText(message);
        }
    }
}
