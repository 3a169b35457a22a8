/*
 * Submits the name in UpdateNameActivity when Enter is pressed. Only the key-down event calls
 * submitName, so the matching key-up does not submit a second time. Returning false passes the key
 * on to other handlers.
 */
package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.view.View;

class UpdateNameEnterKeyListener implements View.OnKeyListener {

    final UpdateNameActivity activity;

    UpdateNameEnterKeyListener(UpdateNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.submitName();
        }
        return false;
    }
}
