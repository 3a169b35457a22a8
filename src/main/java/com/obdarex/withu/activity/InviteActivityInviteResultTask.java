/*
 * Turns a generated invite code response into a share. For a response about this activity's group,
 * it builds the share text from the group name and code, and the link from the download base URL
 * plus the group's shown name. The invite URL serves as the logo, and the response type picks the
 * share target.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.process.event.InviteCodeGenResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.share.model.ShareContent;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Invite result task for InviteActivity.
 * Handles InviteCodeGenResponse result for group invitation link share.
 */
class InviteActivityInviteResultTask implements Runnable {

    final InviteActivity activity;
    final ResponseEntity action;

    InviteActivityInviteResultTask(InviteActivity activity, ResponseEntity action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        if (action instanceof InviteCodeGenResponse) {
            InviteCodeGenResponse itemInfo = (InviteCodeGenResponse) action;
            // Responses for other groups are ignored entirely, which leaves any loading dialog
            // open.
            if (itemInfo.getGroupId() == activity.groupId) {
                if (action.getResultCode() == 0) {
                    String logo = itemInfo.getInviteUrl();
                    if (activity.groupEntity != null) {
                        String description = String.format(
                                AppUtils.getStringRes(R.string.group_invite),
                                activity.groupName, activity.groupEntity.getGroupCode());
                        // If the formatted description comes out empty, a stock text is used
                        // instead.
                        if (TextUtils.isEmpty(description)) {
                            description = AppUtils.getStringRes(R.string.group_profile_no);
                        }
                        String url = HttpConfigManager.getInstance().getDownloadUrl() + activity.groupEntity.getShownName();
                        String title = AppUtils.getStringRes(R.string.groupn_invite);
                        ShareContent info = new ShareContent(title, description, url, logo);
                        // On this path the loading dialog stays up; the share callbacks close it
                        // once sharing ends.
                        if (activity.shareManager != null) {
                            // Type 1 shares to WeChat and type 4 to QQ; any other type, or a null
                            // share manager, shares nothing and the dialog stays open.
                            if (itemInfo.getType() == 1) {
                                activity.shareManager.shareToWeixin(activity, info, false);
                            } else if (itemInfo.getType() == 4) {
                                activity.shareManager.shareToQq(activity, info);
                            }
                        }
                    } else {
                        // Without group info no share is built, so the dialog closes and the
                        // response message is shown even though the code was generated.
                        activity.dismissLoadingDialog();
                        ToastUtils.showToast(action.getResultMsg());
                    }
                } else {
                    // A failed result closes the loading dialog and shows the server's message as
                    // a toast.
                    activity.dismissLoadingDialog();
                    ToastUtils.showToast(action.getResultMsg());
                }
            }
        }
    }
}
