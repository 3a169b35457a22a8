/*
 * Submits the create-user form when the name field fires an editor action, hiding the soft
 * keyboard first.
 */
package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Editor action listener for the name input field.
 */
class CreateUserEditorActionListener implements TextView.OnEditorActionListener {
    private final CreateUserActivity activity;

    CreateUserEditorActionListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Key-up events are consumed without acting, so a hardware Enter submits only once, on key
        // down; a null event, as sent for soft-keyboard actions, submits directly.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(activity.nameInput.getWindowToken(), 0);
        activity.submit();
        return true;
    }
}
