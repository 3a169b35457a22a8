/*
 * Reverts a group setting change that was shown ahead of time when its config response reports
 * failure, picking the row to restore from the setting type echoed in the response.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

/**
 * Result handler for GroupUserinfoSettingActivity.
 * Handles ConfigGroupResponse errors for nickname/avatar setting.
 */
class GroupUserinfoSettingResultTask implements Runnable {

    final GroupUserinfoSettingActivity activity;
    final ResponseEntity action;

    GroupUserinfoSettingResultTask(GroupUserinfoSettingActivity activity, ResponseEntity action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        if (action instanceof ConfigGroupResponse) {
            ConfigGroupResponse response = (ConfigGroupResponse) action;
            // A result code of 0 leaves the new value on screen; any other code triggers the
            // revert below.
            if (response.getResultCode() != 0) {
                switch (response.getResource().getType()) {
                    // Type 4 is the nickname change: a failure toast appears and the row returns
                    // to the nickname stored on the activity.
                    case 4:
                        com.obdarex.withu.util.ToastUtils.showToast(R.string.groupuserinfo_setting_nickname_failed);
                        activity.nicknameLayout.setRightText(activity.nickname, 0,
                                activity.getResources().getColor(R.color.cc13));
                        break;
                    // Type 13 is the avatar change: the stored avatar is loaded back into the
                    // view. Any other type falls through and nothing is reverted.
                    case 13:
                        com.obdarex.withu.util.ToastUtils.showToast(R.string.groupuserinfo_setting_avatar_failed);
                        ImageLoaderHelper.displayImage(activity.avatar,
                                activity.avatarLayout.getAvatarView(), new LoadParam());
                        break;
                }
            }
        }
    }
}
