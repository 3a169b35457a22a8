/*
 * Handles an invite code exchange response, closing the loading dialog for every such response. If
 * the response matches the code currently entered, success opens the info screen with the returned
 * details and closes this screen. Failure shows an error popup instead.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.core.process.event.InviteCodeExchange;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ErrorTipsPopup;

/**
 * Result handler for InviteCodeInputActivity.
 * Processes InviteCodeExchange response: navigates to InviteCodeInfo on success.
 */
class InviteCodeInputResultTask implements Runnable {

    final InviteCodeInputActivity activity;
    final ResponseEntity action;

    InviteCodeInputResultTask(InviteCodeInputActivity activity, ResponseEntity action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        if (action instanceof InviteCodeExchange) {
            activity.dismissLoadingDialog();
            InviteCodeExchange exchange = (InviteCodeExchange) action;
            // A reply for a different or earlier code only closes the dialog, so a stale reply
            // neither navigates nor shows an error.
            if (TextUtils.equals(exchange.getCode(), activity.inviteCode)) {
                if (action.getResultCode() == 0) {
                    JyInviteCodeExchangeInfo info = exchange.getInfo();
                    InviteCodeInfoActivity.start(activity, info);
                    // Finishing after the start call means that going back from the info screen
                    // skips this input screen.
                    activity.finish();
                } else {
                    // An empty server message falls back to a stock failure string.
                    if (!TextUtils.isEmpty(action.getResultMsg())) {
                        activity.tipsPopup = new ErrorTipsPopup(activity, action.getResultMsg());
                    } else {
                        activity.tipsPopup = new ErrorTipsPopup(activity,
                                AppUtils.getStringRes(R.string.invitecode_info_failed));
                    }
                    // The popup is kept in tipsPopup and anchored below the title bar.
                    activity.tipsPopup.showBelow(activity.titleLayout);
                }
            }
        }
    }
}
