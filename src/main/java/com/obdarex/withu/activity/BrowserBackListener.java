/*
 * Click handler that sends a tap to BrowserActivity.onBackPressed, so the activity's own back
 * handling decides what happens.
 */
package com.obdarex.withu.activity;

import android.view.View;

class BrowserBackListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserBackListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
