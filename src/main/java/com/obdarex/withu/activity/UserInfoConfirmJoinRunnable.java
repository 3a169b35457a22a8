/*
 * Ends a join request on UserInfoConfirmActivity. The loading dialog closes first. On success a
 * toast is shown and the activity finishes; on failure the message is shown and the activity stays
 * open.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class UserInfoConfirmJoinRunnable implements Runnable {

    final UserInfoConfirmActivity activity;
    final boolean success;
    final int type;
    final String message;

    UserInfoConfirmJoinRunnable(UserInfoConfirmActivity activity, boolean success, int type, String message) {
        this.activity = activity;
        this.success = success;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        if (success) {
            // With groupVerifyType 0 the join-success text is always shown. Otherwise, type 3
            // shows join-success and any other type shows the plain success text. Example: verify
            // type 1 with type 2 shows userinfoconfirm_success.
            if (activity.groupVerifyType != 0) {
                if (type == 3) {
                    ToastUtils.showToast(R.string.userinfoconfirm_join_success);
                } else {
                    ToastUtils.showToast(R.string.userinfoconfirm_success);
                }
            } else {
                ToastUtils.showToast(R.string.userinfoconfirm_join_success);
            }
            activity.finish();
        }
        else {
            ToastUtils.showToastText(message);
        }
    }
}
