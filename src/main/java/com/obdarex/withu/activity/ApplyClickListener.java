/*
 * Click handler that forwards any tap to GroupSettingActivity.toggleApply, ignoring which view was
 * clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;


    ApplyClickListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.toggleApply();
    }
}
