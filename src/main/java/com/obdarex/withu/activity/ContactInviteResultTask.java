/*
 * Handles a server reply on ContactActivity for either an invite sent to phone numbers or a friend
 * request by phone. Each handled reply dismisses the loading dialog, then either shows the server
 * message as a prompt on a non-zero code, or shows a toast and closes the screen on success.
 * Replies of any other type do nothing.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.FriendMobilesResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.InviteMobilesResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

/**
 * Runnable that processes the result of sending invite/add friend requests.
 */
class ContactInviteResultTask implements Runnable {

    private final ContactActivity activity;
    private final ResponseEntity result;

    ContactInviteResultTask(ContactActivity activity, ResponseEntity result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof InviteMobilesResponse) {
            activity.dismissLoadingDialog();
            if (result.getResultCode() != 0) {
                ToastUtils.showPrompt(result.getResultMsg());
            } else {
                ToastUtils.showToast(R.string.invite_send_success);
                activity.finish();
            }
        } else if (result instanceof FriendMobilesResponse) {
            activity.dismissLoadingDialog();
            if (result.getResultCode() != 0) {
                ToastUtils.showPrompt(result.getResultMsg());
            } else {
                FriendMobilesResponse response = (FriendMobilesResponse) result;
                // A status list that is present and lacks 3 gives the first toast; a null list, or
                // one that contains 3, gives the success toast.
                if (response.getStatuses() != null && !response.getStatuses().contains(3)) {
                    ToastUtils.showToast(R.string.contactlist_friend_add_toast);
                } else {
                    ToastUtils.showToast(R.string.contactlist_friend_add_success_toast);
                }
                activity.finish();
            }
        }
    }
}
