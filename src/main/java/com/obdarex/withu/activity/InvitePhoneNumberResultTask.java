/*
 * Handles results for the phone invite screen, closing the loading dialog first for both kinds. An
 * invite-by-mobile response closes the screen only on success, while a friend mobiles response
 * always closes it after a toast.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.FriendMobilesResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.InviteByMobileResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

/**
 * Result handler for InvitePhoneNumberActivity.
 * Handles InviteByMobileResponse (send success/failure) and FriendMobilesResponse (add friend
 * result).
 */
class InvitePhoneNumberResultTask implements Runnable {

    final InvitePhoneNumberActivity activity;
    final ResponseEntity action;

    InvitePhoneNumberResultTask(InvitePhoneNumberActivity activity, ResponseEntity action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // A null action returns at once and leaves the loading dialog open.
        if (action == null) {
            return;
        }

        if (action instanceof InviteByMobileResponse) {
            activity.dismissLoadingDialog();
            if (action.getResultCode() == 0) {
                ToastUtils.showToast(R.string.invite_send_success);
                activity.finish();
            } else {
                ToastUtils.showToast(action.getResultMsg());
            }
        } else if (action instanceof FriendMobilesResponse) {
            activity.dismissLoadingDialog();
            if (action.getResultCode() == 0) {
                FriendMobilesResponse request = (FriendMobilesResponse) action;
                // A status list that contains 3 shows the friend-added toast; a null list, or one
                // without 3, shows the other add toast.
                if (request.getStatuses() != null && request.getStatuses().contains(3)) {
                    ToastUtils.showToast(R.string.contactlist_friend_add_success_toast);
                } else {
                    ToastUtils.showToast(R.string.contactlist_friend_add_toast);
                }
            } else {
                ToastUtils.showToast(action.getResultMsg());
            }
            // Unlike the invite branch, this screen also closes after a failed request.
            activity.finish();
        }
    }
}
