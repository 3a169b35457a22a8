/*
 * Handles the two-item action sheet for a group member: item 0 sends a group transfer, and item 1
 * toggles admin rights.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.views.ActionSheetDialog;

class GroupUserInfoOptionListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final GroupUserInfoDialogFragment fragment;

    GroupUserInfoOptionListener(GroupUserInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            GroupCommands.sendGroupTransfer(fragment.groupId, fragment.userId);
        } else if (position == 1) {
            // The toggle follows the member's current state: it revokes admin when
            // GroupUtils.isAdmin reports the member as admin and grants it otherwise. Both calls
            // use the fragment's groupId and userId, and positions above 1 do nothing.
            if (GroupUtils.isAdmin(fragment.member)) {
                GroupCommands.sendGroupAdminRevoke(fragment.groupId, fragment.userId);
            } else {
                GroupCommands.sendGroupAdmin(fragment.groupId, fragment.userId);
            }
        }
    }
}
