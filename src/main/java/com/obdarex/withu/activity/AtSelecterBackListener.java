/*
 * Click handler that closes AtSelecterActivity directly with finish() rather than going through
 * onBackPressed.
 */
package com.obdarex.withu.activity;

import android.view.View;

class AtSelecterBackListener implements View.OnClickListener {

    final AtSelecterActivity activity;

    AtSelecterBackListener(AtSelecterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
