/*
 * Click listener that closes the settings screen by finishing its activity, whichever view was
 * clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
