package com.obdarex.withu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the name to send in step with the name editor, and the plain name label with it.
 */
class UsernameTextWatcher implements TextWatcher {

    final UserInfoConfirmActivity activity;

    UsernameTextWatcher(UserInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.username = s.toString();
        activity.usernameView.setText(activity.username);
    }
}
