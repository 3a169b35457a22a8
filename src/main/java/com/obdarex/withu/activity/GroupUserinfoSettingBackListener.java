/*
 * Closes the group user info settings screen when the back view is clicked, by finishing the
 * activity directly.
 */
package com.obdarex.withu.activity;

import android.view.View;

/**
 * Back button listener for GroupUserinfoSettingActivity.
 * Calls finish().
 */
class GroupUserinfoSettingBackListener implements View.OnClickListener {

    final GroupUserinfoSettingActivity activity;

    GroupUserinfoSettingBackListener(GroupUserinfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
