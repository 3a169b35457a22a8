package com.obdarex.withu.activity;

import android.view.View;

/**
 * A tap on the comment-notify check flips the setting through the activity.
 */
class MomentSettingClickListener implements View.OnClickListener {
    final MomentSettingActivity activity;

    MomentSettingClickListener(MomentSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleNotify();
    }
}
