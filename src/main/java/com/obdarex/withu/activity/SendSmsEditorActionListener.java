package com.obdarex.withu.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SendSmsEditorActionListener implements TextView.OnEditorActionListener {
    final SendSmsActivity activity;

    SendSmsEditorActionListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    /**
     * Any editor action, whatever its id, hides the keyboard and sends the code request.
     * Returning true consumes it, so default handling does not run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.mobileEdit.getWindowToken(), 0);
        activity.checkAndSendSms();
        return true;
    }
}
