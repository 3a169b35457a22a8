package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.core.process.event.InviteUserResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class InviteConfirmResultRunnable implements Runnable {
    final InviteConfirmDialogFragment fragment;
    final ResponseEntity result;

    InviteConfirmResultRunnable(InviteConfirmDialogFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // Only InviteUserResponse results are handled. Success closes both the dialog and its
        // activity, and a failure shows the server message only when it is non-empty.
        if (result instanceof InviteUserResponse) {
            if (result.getResultCode() == 0) {
                ToastUtils.showToast(R.string.qrcode_invite_success);
                fragment.dismiss();
                fragment.activity.finish();
            } else {
                if (!TextUtils.isEmpty(result.getResultMsg())) {
                    ToastUtils.showToast(result.getResultMsg());
                }
            }
        }
    }
}
