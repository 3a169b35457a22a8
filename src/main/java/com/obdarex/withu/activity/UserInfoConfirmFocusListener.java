/*
 * When the name edit field loses focus, UserInfoConfirmActivity shows its read-only name view and
 * clear view again and hides the edit field. Gaining focus changes nothing.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UserInfoConfirmFocusListener implements View.OnFocusChangeListener {

    final UserInfoConfirmActivity activity;

    UserInfoConfirmFocusListener(UserInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.usernameView.setVisibility(View.VISIBLE);
            activity.clearView.setVisibility(View.VISIBLE);
            activity.usernameEdit.setVisibility(View.GONE);
        }
    }
}
