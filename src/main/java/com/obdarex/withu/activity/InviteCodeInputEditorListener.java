package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener for InviteCodeInputActivity.
 * Hides keyboard and calls submit on any editor action.
 */
class InviteCodeInputEditorListener implements TextView.OnEditorActionListener {

    final InviteCodeInputActivity activity;

    InviteCodeInputEditorListener(InviteCodeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager)
                        activity.getSystemService("input_method");
        imm.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
        // Every action id submits; a hardware Enter submits on its key-down only.
        activity.submit();
        // Returning true consumes the action.
        return true;
    }
}
