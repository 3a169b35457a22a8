/*
 * Submits the selected members when the submit view is clicked. A double click is ignored, and
 * having no network or no selection only shows a toast. Otherwise the uids are sent according to
 * requestType and the activity is finished.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class InviteGroupMemberSubmitClickListener implements View.OnClickListener {
    final InviteGroupMemberListFragment fragment;

    InviteGroupMemberSubmitClickListener(InviteGroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isDoubleClick(v)) {
            return;
        }

        if (!AppUtils.hasUsableNetwork(QinJianApplication.getInstance())) {
            ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
        } else {
            if (fragment.members == null || fragment.members.isEmpty()) {
                ToastUtils.showToast(AppUtils.getStringRes(R.string.othergroupmemberinvite_selectmember_tips));
            } else {
                fragment.showLoadingDialog(false);
                // Uids are copied in selection order into an array the size of the member list.
                long[] uids = new long[fragment.members.size()];
                for (int i = 0; i < fragment.members.size(); i++) {
                    uids[i] = fragment.members.get(i).getUid();
                }

                // Type 1 sends a group add of the uids with toGroupId and fromGroupId. Type 4
                // sends a friend add batch with fromGroupId and shows the success toast
                // immediately. Any other type sends nothing.
                if (fragment.requestType == 1) {
                    GroupCommands.sendGroupAddUsers(fragment.toGroupId, fragment.fromGroupId, uids);
                } else if (fragment.requestType == 4) {
                    ContactSyncManager.sendFriendAddBatch(fragment.fromGroupId, uids);
                    ToastUtils.showToast(R.string.invite_send_success);
                }

                // Reached for every request type once the selection is non-empty, right after the
                // loading dialog is shown.
                fragment.activity.finish();
            }
        }
    }
}
