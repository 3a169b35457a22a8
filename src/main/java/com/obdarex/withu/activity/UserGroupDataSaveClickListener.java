/*
 * Saves the user's group nickname and avatar from UserGroupDataActivity, sending the one request
 * that matches what changed. If the name equals pendingName and no avatar path is set, the click
 * sends nothing.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class UserGroupDataSaveClickListener implements View.OnClickListener {

    final UserGroupDataActivity activity;

    UserGroupDataSaveClickListener(UserGroupDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first on every click, including ones that send nothing.
        AppUtils.hideSoftInput(activity.activity, activity.nameEdit);

        // An empty name only shows a toast.
        if (TextUtils.isEmpty(activity.nameEdit.getText().toString())) {
            ToastUtils.showToast(R.string.settings_group_username_empty);
        }
        else if (!activity.nameEdit.getText().toString().equals(activity.pendingName)
                && !TextUtils.isEmpty(activity.avatarPath)) {
            // A changed name and a chosen avatar path are sent together in one call.
            activity.showLoading();
            activity.sendGroupNameAndDesc(activity.avatarPath, activity.nameEdit.getText().toString());
        }
        else if (!activity.nameEdit.getText().toString().equals(activity.pendingName)) {
            // Only the name changed.
            activity.showLoading();
            activity.sendNickname(activity.nameEdit.getText().toString());
        }
        else if (!TextUtils.isEmpty(activity.avatarPath)) {
            // Only the avatar path is set.
            activity.showLoading();
            activity.sendGroupProfile(activity.avatarPath);
        }
    }
}
