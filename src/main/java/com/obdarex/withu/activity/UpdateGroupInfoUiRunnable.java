/*
 * Draws a group's details into UpdateGroupInfoActivity's setting rows on the UI thread. The name
 * and description come from activity fields that UpdateGroupInfoCallback set before posting this
 * runnable, and the location comes from the carried GroupInfo. It then loads the group avatar into
 * the avatar row.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;

class UpdateGroupInfoUiRunnable implements Runnable {

    final UpdateGroupInfoCallback callback;
    final GroupInfo groupInfo;

    UpdateGroupInfoUiRunnable(UpdateGroupInfoCallback callback, GroupInfo groupInfo) {
        this.callback = callback;
        this.groupInfo = groupInfo;
    }

    @Override
    public void run() {

        // An empty name leaves the row's current text in place.
        if (!TextUtils.isEmpty(callback.activity.groupName)) {
            callback.activity.nameLayout.setRightText(callback.activity.groupName, 0, callback.activity.getResources().getColor(R.color.cc13));
        }
        // A description moves to the sub-text line and the right text is cleared. Without one, the
        // right text shows the not-set string in cc14 and the right view is hidden.
        if (!TextUtils.isEmpty(callback.activity.groupProfile)) {
            callback.activity.descLayout.setRightText("", 0, callback.activity.getResources().getColor(R.color.cc13));
            callback.activity.descLayout.setSubText(callback.activity.groupProfile, 0, callback.activity.getResources().getColor(R.color.cc13));
            callback.activity.descLayout.getRightView().setVisibility(View.VISIBLE);
        } else {
            callback.activity.descLayout.setRightText(AppUtils.getStringRes(R.string.groupsetting_unsetting), 0, callback.activity.getResources().getColor(R.color.cc14));
            callback.activity.descLayout.getRightView().setVisibility(View.GONE);
        }
        callback.activity.locationLayout.setRightText(groupInfo.getLocation(), 0, callback.activity.getResources().getColor(R.color.cc13));
        // The avatar row shows no arrow.
        callback.activity.avatarLayout.setArrowVisible(false);

        // defaultAvatar is the source bitmap, and the given drawable is shown while the image
        // loads.
        RoundLoadParam params = new RoundLoadParam();
        params.sourceBitmap = callback.activity.defaultAvatar;
        params.loadingResId = R.drawable.n_i_morenyuantouxiang_90;
        // The image key is groupEntity.getShownName(), read from the activity field the callback
        // set.
        ImageLoaderHelper.displayImage(callback.activity.groupEntity.getShownName(), callback.activity.avatarLayout.getRightView(), params);
    }

}
