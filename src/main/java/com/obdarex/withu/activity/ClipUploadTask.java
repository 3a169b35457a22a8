/*
 * Handles the server reply to an upload from ClipActivity. The loading dialog is always dismissed,
 * and a non-zero result toasts the avatar error. Success closes the screen with RESULT_OK only
 * when the reply matches this screen.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.obdarex.core.process.event.GroupRecord;
import com.obdarex.core.process.event.UserInfoUpdateResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ClipUploadTask implements Runnable {

    final ClipActivity activity;
    final ResponseEntity action;

    ClipUploadTask(ClipActivity activity, ResponseEntity action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        int result = action.getResultCode();

        activity.dismissLoadingDialog();

        if (result != 0) {
            String message = activity.getResources().getString(R.string.avatar_upload_error);
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }
        } else {
            if (action instanceof UserInfoUpdateResponse) {
                int count = ((UserInfoUpdateResponse)action).getUpdateFlag();
                // Only the low 16 bits of the update flag are compared. For example, 0x00010002
                // masks to 2 and finishes the activity, while 0x00000003 does not.
                if ((count & 0xFFFF) == 2) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else if (action instanceof GroupRecord) {
                // A group reply finishes the screen only when its group id equals the activity's
                // gid; replies for other groups leave it open.
                if (((GroupRecord) action).getGroupId() == activity.gid) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }
    }
}
