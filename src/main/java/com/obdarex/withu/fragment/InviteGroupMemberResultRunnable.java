/*
 * Handles the reply to an invite request. The fragment's loading dialog is dismissed first for
 * every result, and only event id 4124 is acted on.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class InviteGroupMemberResultRunnable implements Runnable {
    final InviteGroupMemberListFragment fragment;
    final ResponseEntity result;

    InviteGroupMemberResultRunnable(InviteGroupMemberListFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs before the null check, so even a null or unrelated result closes the loading
        // dialog.
        fragment.dismissLoading();

        if (result != null) {
            switch (result.getEventId()) {
                case 4124:
                    if (result.getResultCode() == 0) {
                        // On success, shows a toast and then calls finishInvite; a failure
                        // toasts the server message.
                        ToastUtils.showToast(R.string.invite_send_success);
                        fragment.finishInvite();
                    } else {
                        ToastUtils.showToast(result.getResultMsg());
                    }
                    break;
            }
        }
    }
}
