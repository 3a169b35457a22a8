/*
 * Click listener that closes the SMS screen by finishing its activity, whichever view was clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class SendSmsBackClickListener implements View.OnClickListener {
    final SendSmsActivity activity;

    SendSmsBackClickListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
