/*
 * Hides the soft keyboard and submits the profile of UserInfoConfirmActivity when Enter is
 * pressed. Any Enter event triggers this, whatever the key action. Returning false leaves the
 * event to other handlers.
 */
package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.view.View;

import com.obdarex.withu.util.AppUtils;

class UserInfoConfirmKeyListener implements View.OnKeyListener {

    final UserInfoConfirmActivity activity;

    UserInfoConfirmKeyListener(UserInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideSoftInput(activity);
            activity.submitProfile();
        }
        return false;
    }
}
