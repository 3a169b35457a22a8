/*
 * Closes the moment settings screen on click; nothing is saved or sent on the way out.
 */
package com.obdarex.withu.activity;

import android.view.View;

class MomentSettingCloseListener implements View.OnClickListener {
    final MomentSettingActivity activity;

    MomentSettingCloseListener(MomentSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
