/*
 * Runnable that copies one GroupInfo into the group setting screen's rows: avatar, switches, code,
 * size, type, profile text, location and title. It writes straight into the activity's fields and
 * views, so it must run on the UI thread. The group is stored as groupEntity at the end, and the
 * member adapter and row visibility are refreshed after all rows are set.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;

class GroupSettingInfoUpdateTask implements Runnable {
    final GroupSettingActivity activity;
    final GroupInfo groupInfo;


    GroupSettingInfoUpdateTask(GroupSettingActivity groupSettingActivity, GroupInfo groupInfo) {
        this.activity = groupSettingActivity;
        this.groupInfo = groupInfo;
    }


    @Override
    public void run() {
        // The header arrow is hidden before the avatar is loaded, whatever the group data holds.
        this.activity.groupSettingLayout.setArrowVisible(false);
        RoundLoadParam roundLoadParam = new RoundLoadParam();
        roundLoadParam.loadingResId = R.drawable.n_i_morenyuantouxiang_90;
        // The activity's avatarBitmap is passed as the source bitmap and the 90 default avatar
        // drawable as the loading image.
        roundLoadParam.sourceBitmap = this.activity.avatarBitmap;
        ImageLoaderHelper.displayImage(this.groupInfo.getShownName(), this.activity.groupSettingLayout.getAvatarView(), roundLoadParam);
        // Only a displayNickname value of 1 checks the switch; 0 or any other value leaves it
        // unchecked.
        this.activity.showNicknameLayout.getSwitchButton().setChecked(this.groupInfo.getDisplayNickname() == 1);
        // Concatenating with "" turns the numeric group code into the displayed text.
        this.activity.groupCodeLayout.setValueText("" + this.groupInfo.getGroupCode(), 0, this.activity.getResources().getColor(R.color.cc13));
        // The max member count fills the size format string, for example 200 becomes the number
        // inside groupsetting_size_d.
        this.activity.sizeLayout.setValueText(String.format(this.activity.getString(R.string.groupsetting_size_d), Integer.valueOf(this.groupInfo.getMaxMembers())), 0, this.activity.getResources().getColor(R.color.cc13));
        this.activity.groupTypeLayout.setLeftText2(this.activity.getString(GroupUtils.getGroupTypeNameRes(this.groupInfo.getVerifyType())), 0, this.activity.getResources().getColor(R.color.cc13));
        // The right-hand invite text depends on both the verify type and the verify flag.
        this.activity.groupTypeLayout.setRightText(this.activity.getString(GroupUtils.getInviteTextRes(this.groupInfo.getVerifyType(), this.groupInfo.getVerify())), 0, 0);
        // A locked group type cannot be changed, so the arrow is hidden
        if (GroupUtils.isLocked(this.groupInfo)) {
            this.activity.groupTypeLayout.getArrowView().setVisibility(View.GONE);
            this.activity.groupTypeLayout.setLeftText2(this.activity.getString(GroupUtils.getGroupTypeNameRes(this.groupInfo.getVerifyType())), 0, this.activity.getResources().getColor(R.color.cc13));
        } else {
            this.activity.groupTypeLayout.getArrowView().setVisibility(View.VISIBLE);
        }
        // The description has three cases. If the group has one, it is kept in profileUrl and
        // shown. If it is empty but profileUrl already holds text, that text is copied back into
        // this GroupInfo and the view is left as is. If neither holds text, the row shows the
        // unset label in cc14 and hides its arrow.
        if (!TextUtils.isEmpty(this.groupInfo.getDescription())) {
            this.activity.profileUrl = this.groupInfo.getDescription();
            this.activity.profileLayout.setValueText("", 0, this.activity.getResources().getColor(R.color.cc13));
            this.activity.profileLayout.setContentText(this.groupInfo.getDescription(), 0, this.activity.getResources().getColor(R.color.cc13));
            this.activity.profileLayout.getArrowView().setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(this.activity.profileUrl)) {
            this.groupInfo.setDescription(this.activity.profileUrl);
        } else {
            this.activity.profileLayout.setValueText(AppUtils.getStringRes(R.string.groupsetting_unsetting), 0, this.activity.getResources().getColor(R.color.cc14));
            this.activity.profileLayout.getArrowView().setVisibility(View.GONE);
        }
        // The location row and its divider line are shown or hidden together, depending on whether
        // a location string is present.
        if (!TextUtils.isEmpty(this.groupInfo.getLocation())) {
            this.activity.locationLayout.setVisibility(View.VISIBLE);
            this.activity.locationLine.setVisibility(View.VISIBLE);
            this.activity.locationLayout.setText(this.groupInfo.getLocation());
        } else {
            this.activity.locationLayout.setVisibility(View.GONE);
            this.activity.locationLine.setVisibility(View.GONE);
        }
        // Any nonzero verify value checks the agree switch, while only publicDiscuss == 1 checks
        // the agree-other switch.
        this.activity.agreeLayout.getSwitchButton().setChecked(this.groupInfo.getVerify() != 0);
        this.activity.agreeOtherLayout.getSwitchButton().setChecked(this.groupInfo.getPublicDiscuss() == 1);
        this.activity.titleLayout.setContentText(this.groupInfo.getName(), 0, null);
        this.activity.groupEntity = this.groupInfo;
        this.activity.refreshMemberAdapter();
        this.activity.updateVisibility();
    }
}
