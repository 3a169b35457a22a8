/*
 * Runnable that applies a member map, keyed by user id, to the group setting screen on the UI
 * thread. It sets the member count, hands the map to the member adapter and finds the logged-in
 * user's entry to set their notice switches and personal avatar. Row visibility is refreshed last.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

class GroupSettingMembersUpdateTask implements Runnable {
    final GroupSettingActivity activity;
    final LongSparseArray members;


    GroupSettingMembersUpdateTask(GroupSettingActivity groupSettingActivity, LongSparseArray longSparseArray) {
        this.activity = groupSettingActivity;
        this.members = longSparseArray;
    }


    @Override
    public void run() {
        // The count comes straight from the map size, so 12 entries show 12 in the
        // groupsetting_groupsize_size_n text.
        this.activity.memberSizeLayout2.setLeftText(String.format(this.activity.getString(R.string.groupsetting_groupsize_size_n), Integer.valueOf(this.members.size())));
        // For managers the adapter drops its invite slot and the QR code row and its divider are
        // hidden.
        if (this.activity.canManageMembers()) {
            this.activity.memberAdapter.setInviteSlots(0);
            this.activity.qrcodeLayout.setVisibility(View.GONE);
            this.activity.qrcodeLine.setVisibility(View.GONE);
        }
        this.activity.memberAdapter.setMembers(this.members);
        // The lookup uses the logged-in uid; if that user is not in the map, currentMember becomes
        // null and the switches and avatar below keep their old state.
        this.activity.currentMember = (UserInfo) this.members.get(LoginUserManager.getInstance().getUid());
        if (this.activity.currentMember != null) {
            // Feed notify values 1 and 2 both check the feed switch. Comment and chat notify
            // switches are checked only for value 1.
            this.activity.feedNoticeLayout.getSwitchButton().setChecked(this.activity.currentMember.getFeedNotify() == 1 || this.activity.currentMember.getFeedNotify() == 2);
            this.activity.commentNoticeLayout.getSwitchButton().setChecked(this.activity.currentMember.getCommentNotify() == 1);
            this.activity.chatNoticeLayout.getSwitchButton().setChecked(this.activity.currentMember.getChatNotify() == 1);
            ImageLoaderHelper.displayImage(MessageTextUtils.getSessionTitle(this.activity.currentMember, this.activity.currentMember.getExtraInfo()), this.activity.gerenLayout.getAvatarView(), new LoadParam());
        }
        // Visibility is refreshed even when the current member was not found.
        this.activity.updateVisibility();
    }
}
