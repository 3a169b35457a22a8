/*
 * Click handler that closes the about screen by finishing the activity passed in at construction.
 */
package com.obdarex.withu.activity;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBackClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
