/*
 * Click handler that forwards any tap to GroupSettingActivity.toggleAgreeOther and does nothing
 * else with the clicked view.
 */
package com.obdarex.withu.activity;

import android.view.View;

class AgreeOtherClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;


    AgreeOtherClickListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.toggleAgreeOther();
    }
}
