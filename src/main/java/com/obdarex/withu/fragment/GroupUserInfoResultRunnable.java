/*
 * Applies a server response to the group user dialog according to its event id. Four ids are
 * handled. A result code of 0 shows a success toast and then updates local state or closes the
 * dialog, and any other code toasts the server's message instead. Null results and unlisted ids
 * are ignored.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class GroupUserInfoResultRunnable implements Runnable {
    final GroupUserInfoDialogFragment fragment;
    final ResponseEntity result;

    GroupUserInfoResultRunnable(GroupUserInfoDialogFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        if (result != null) {
            switch (result.getEventId()) {
                // When 4136 succeeds, the locally held member's master value is set to 2 so the
                // record matches the change without a reload. This is skipped when the fragment
                // has no member.
                case 4136:
                    if (result.getResultCode() == 0) {
                        ToastUtils.showToast(R.string.groupsetting_invite_grant_succeed);

                        if (fragment.member != null) {
                            fragment.member.setMaster(2);
                        }
                    } else {
                        ToastUtils.showToast(result.getResultMsg());
                    }

                    break;
                // 4137 follows the same steps as 4136 but sets master to 0.
                case 4137:
                    if (result.getResultCode() == 0) {
                        ToastUtils.showToast(R.string.groupsetting_invite_revoke_succeed);

                        if (fragment.member != null) {
                            fragment.member.setMaster(0);
                        }
                    } else {
                        ToastUtils.showToast(result.getResultMsg());
                    }

                    break;
                // When 8207 succeeds, the dialog is dismissed rather than having its member
                // updated.
                case 8207:
                    if (result.getResultCode() == 0) {
                        ToastUtils.showToast(R.string.groupsetting_invite_remove_succeed);

                        fragment.dismiss();
                    } else {
                        ToastUtils.showToast(result.getResultMsg());
                    }
                    break;
                // 4120 handles success the same way as 8207: a toast with a different message,
                // then dismiss.
                case 4120:
                    if (result.getResultCode() == 0) {
                        ToastUtils.showToast(R.string.delete_success);

                        fragment.dismiss();
                    } else {
                        ToastUtils.showToast(result.getResultMsg());
                    }

                    break;
            }
        }
    }
}
