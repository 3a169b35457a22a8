/*
 * Click handler that closes the group setting screen by calling finish on its activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

class GroupSettingFinishListener implements View.OnClickListener {
    final GroupSettingActivity activity;


    GroupSettingFinishListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
