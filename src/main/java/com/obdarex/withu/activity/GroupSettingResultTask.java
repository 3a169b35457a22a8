/*
 * Runnable that turns one server response into toasts and profile updates on the group setting
 * screen. It checks the response by type: FlagInfo for this group, ConfigGroupResponse failures
 * and successful GroupUpdate results. Any other response type is ignored.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.GroupUpdate;
import com.obdarex.core.process.event.FlagInfo;
import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class GroupSettingResultTask implements Runnable {
    final GroupSettingActivity activity;
    final ResponseEntity response;


    GroupSettingResultTask(GroupSettingActivity groupSettingActivity, ResponseEntity responseEntity) {
        this.activity = groupSettingActivity;
        this.response = responseEntity;
    }


    @Override
    public void run() {
        // FlagInfo for another group is ignored. For this group, a failure shows the server's
        // message, and a success shows the exit toast only when the flag is no longer enabled; a
        // success that is still enabled shows nothing.
        if (this.response instanceof FlagInfo) {
            FlagInfo flagInfo = (FlagInfo) this.response;
            if (flagInfo.getId() == this.activity.groupId) {
                if (this.response.getResultCode() == 0) {
                    if (!flagInfo.isEnabled()) {
                        ToastUtils.showToast(R.string.groupsetting_exit_success);
                        return;
                    }
                    return;
                }
                ToastUtils.showToastText(this.response.getResultMsg());
                return;
            }
            return;
        }
        // Only failures are reported, and the setting type picks the toast: 1 for show
        // nickname, 12 for chat setting, any other code shows nothing.
        if (this.response instanceof ConfigGroupResponse) {
            ConfigGroupResponse resourceInfoResponse = (ConfigGroupResponse) this.response;
            if (resourceInfoResponse.getResultCode() != 0) {
                switch (resourceInfoResponse.getResource().getType()) {
                    case 1:
                        ToastUtils.showToast(R.string.groupuserinfo_setting_shownickname_failed);
                        break;
                    case 12:
                        ToastUtils.showToast(R.string.groupuserinfo_setting_chatsetting_failed);
                        break;
                }
            }
        } else if (this.response instanceof GroupUpdate) {
            // Only a successful GroupUpdate changes the screen; a failed one is silently dropped.
            GroupUpdate albumInfo = (GroupUpdate) this.response;
            if (albumInfo.getResultCode() == 0) {
                GroupInfo album = albumInfo.getGroup();
                // A non-empty description is stored in profileUrl and, if the group is loaded, in
                // groupEntity too, so the later profileUrl fallback in GroupSettingInfoUpdateTask
                // sees the same text. An empty description shows the unset label in cc14 and hides
                // the arrow.
                if (!TextUtils.isEmpty(album.getDescription())) {
                    this.activity.profileUrl = album.getDescription();
                    if (this.activity.groupEntity != null) {
                        this.activity.groupEntity.setDescription(this.activity.profileUrl);
                    }
                    this.activity.profileLayout.setValueText("", 0, this.activity.getResources().getColor(R.color.cc13));
                    this.activity.profileLayout.setContentText(album.getDescription(), 0, this.activity.getResources().getColor(R.color.cc13));
                    this.activity.profileLayout.getArrowView().setVisibility(View.VISIBLE);
                } else {
                    this.activity.profileLayout.setValueText(AppUtils.getStringRes(R.string.groupsetting_unsetting), 0, this.activity.getResources().getColor(R.color.cc14));
                    this.activity.profileLayout.getArrowView().setVisibility(View.GONE);
                }
                // The tag name is copied only when it is non-empty, the updated group is locked
                // and groupEntity exists. The type label is then rebuilt from groupEntity's verify
                // type, not from the update.
                if (!TextUtils.isEmpty(album.getTagName()) && GroupUtils.isLocked(album) && this.activity.groupEntity != null) {
                    this.activity.groupEntity.setTagName(album.getTagName());
                    this.activity.groupTypeLayout.setLeftText2(this.activity.getString(GroupUtils.getGroupTypeNameRes(this.activity.groupEntity.getVerifyType())), 0, this.activity.getResources().getColor(R.color.cc13));
                }
            }
        }
    }
}
