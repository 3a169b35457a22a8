/*
 * Hides the soft keyboard of ApplyGroupActivity when Enter reaches the view this listener is
 * attached to.
 */
package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.view.View;

import com.obdarex.withu.util.AppUtils;

class ApplyGroupEnterKeyListener implements View.OnKeyListener {

    final ApplyGroupActivity activity;

    ApplyGroupEnterKeyListener(ApplyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideSoftInput(activity.activity);
        }
        // Returning false leaves the key event unconsumed, so the view still handles Enter
        // normally.
        return false;
    }
}
