/*
 * Click handler that forwards any tap to GroupSettingActivity.toggleNeedAgree, ignoring which view
 * was clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class NeedAgreeClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;


    NeedAgreeClickListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.toggleNeedAgree();
    }
}
