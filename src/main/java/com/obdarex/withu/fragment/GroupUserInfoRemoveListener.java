package com.obdarex.withu.fragment;

import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.withu.views.ActionSheetDialog;

/**
 * Only item 0 acts, passing the shown user's id to sendFriendConfirm; other positions do nothing.
 */
class GroupUserInfoRemoveListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final GroupUserInfoDialogFragment fragment;

    GroupUserInfoRemoveListener(GroupUserInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            ContactSyncManager.sendFriendConfirm(fragment.userId);
        }
    }
}
