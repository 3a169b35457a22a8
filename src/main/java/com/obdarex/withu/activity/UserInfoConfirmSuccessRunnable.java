/*
 * Ends a profile submit on UserInfoConfirmActivity. The loading dialog closes first. Success shows
 * a toast and finishes the activity, and failure shows the message. Unlike the join runnable, this
 * one does not check groupVerifyType: type 3 shows join-success and any other type shows the plain
 * success text.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class UserInfoConfirmSuccessRunnable implements Runnable {

    final UserInfoConfirmActivity activity;
    final boolean success;
    final int type;
    final String message;

    UserInfoConfirmSuccessRunnable(UserInfoConfirmActivity activity, boolean success, int type, String message) {
        this.activity = activity;
        this.success = success;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        if (success) {
            if (type == 3) {
                ToastUtils.showToast(R.string.userinfoconfirm_join_success);
            } else {
                ToastUtils.showToast(R.string.userinfoconfirm_success);
            }
            activity.finish();
        }
        else {
            ToastUtils.showToastText(message);
        }
    }
}
