/*
 * Hides ApplyGroupActivity's soft keyboard when Enter reaches the search view this listener is
 * attached to.
 */
package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.view.View;

import com.obdarex.withu.util.AppUtils;

class ApplyGroupSearchKeyListener implements View.OnKeyListener {

    final ApplyGroupActivity activity;

    ApplyGroupSearchKeyListener(ApplyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideSoftInput(activity.activity);
        }
        // Returning false keeps the event unconsumed, so the view still performs its own Enter
        // handling.
        return false;
    }
}
