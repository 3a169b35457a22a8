/*
 * Sends the invite from the phone number editor on any editor action, after hiding the soft
 * keyboard.
 */
package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener for InvitePhoneNumberActivity.
 * Hides keyboard and calls submit on any editor action.
 */
class InvitePhoneNumberEditorListener implements TextView.OnEditorActionListener {

    final InvitePhoneNumberActivity activity;

    InvitePhoneNumberEditorListener(InvitePhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The key-up of a hardware Enter is consumed without sending, so one press sends once, on
        // key-down.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        ((android.view.inputmethod.InputMethodManager)
                activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(activity.phoneEdit.getWindowToken(), 0);
        activity.sendInvite();
        return true;
    }
}
