/*
 * Runnable that stores a GroupInfo on GroupQrcodeActivity and shows its avatar, name and group
 * type label. The activity's avatar bitmap is used as the image source, and the 136 default avatar
 * is used while the image loads.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;

class QrcodeInfoUpdateTask implements Runnable {
    final GroupQrcodeActivity activity;
    final GroupInfo groupInfo;


    QrcodeInfoUpdateTask(GroupQrcodeActivity groupQrcodeActivity, GroupInfo groupInfo) {
        this.activity = groupQrcodeActivity;
        this.groupInfo = groupInfo;
    }


    @Override
    public void run() {
        // The group is stored before any view is touched, so the activity holds it even if image
        // loading is slow.
        this.activity.group = this.groupInfo;
        RoundLoadParam roundLoadParam = new RoundLoadParam();
        roundLoadParam.loadingResId = R.drawable.n_i_morenyuantouxiang_136;
        roundLoadParam.sourceBitmap = this.activity.avatar;
        ImageLoaderHelper.displayImage(this.groupInfo.getShownName(), this.activity.groupAvatarView, roundLoadParam);
        this.activity.groupNameView.setText(this.groupInfo.getName());
        this.activity.groupTypeView.setText(this.activity.getString(GroupUtils.getGroupTypeNameRes(this.groupInfo.getVerifyType())));
    }
}
