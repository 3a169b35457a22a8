/*
 * Closes UserDataActivity when its back view is clicked, with no double-click check.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UserDataBackClickListener implements View.OnClickListener {

    final UserDataActivity activity;

    UserDataBackClickListener(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
