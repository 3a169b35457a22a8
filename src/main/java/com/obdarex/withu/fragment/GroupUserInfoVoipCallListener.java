/*
 * Starts a call from an action sheet choice. Item 0 means video and any other item means audio.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.voip.refactor.MVoipManager;

class GroupUserInfoVoipCallListener implements ActionSheetDialog.Builder.OnItemClickListener {

    final GroupUserInfoDialogFragment fragment;

    GroupUserInfoVoipCallListener(GroupUserInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        boolean isVideo = position == 0;
        // voipId stays 0, and then no call starts, unless the fragment has a group member (the
        // group id is used) or the shown user is blocked (-2 is used). For example, with no member
        // and an unblocked user nothing happens, and with a member but a groupId of 0 nothing
        // happens either.
        long voipId = 0;

        if (fragment.member != null) {
            voipId = fragment.groupId;
        } else if (fragment.userInfo != null && fragment.userInfo.isBlocked()) {
            voipId = -2;
        }

        if (voipId != 0) {
            MVoipManager.getInstance().startCall(fragment.activity, voipId, fragment.userId, true, isVideo);
        }
    }
}
