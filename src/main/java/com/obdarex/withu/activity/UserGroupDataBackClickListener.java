/*
 * Closes the screen behind UserGroupDataActivity on a back click, by calling finish on that
 * activity's own activity field.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UserGroupDataBackClickListener implements View.OnClickListener {

    final UserGroupDataActivity activity;

    UserGroupDataBackClickListener(UserGroupDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
    }
}
