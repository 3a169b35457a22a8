/*
 * Handles a click in the action sheet for the member shown by the fragment. Only item 0 acts,
 * sending a group transfer with the fragment's groupId and userId; every other position is
 * ignored.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.withu.views.ActionSheetDialog;

class GroupUserInfoFirstOptionListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final GroupUserInfoDialogFragment fragment;

    GroupUserInfoFirstOptionListener(GroupUserInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            GroupCommands.sendGroupTransfer(fragment.groupId, fragment.userId);
        }
    }
}
