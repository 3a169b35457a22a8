/*
 * Click handler that forwards any tap to GroupSettingActivity.toggleShowNickname, ignoring which
 * view was clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class GroupSettingOnClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;


    GroupSettingOnClickListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.toggleShowNickname();
    }
}
