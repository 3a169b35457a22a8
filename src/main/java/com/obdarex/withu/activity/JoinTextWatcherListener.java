package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.withu.views.JyCustomLimitEditText;

/**
 * TextWatcher listener for SMS code TextView.
 * Enables/disables join button based on whether the code is empty.
 */
class JoinTextWatcherListener implements JyCustomLimitEditText.LimitListener {

    final JoinActivity activity;

    JoinTextWatcherListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s) {
    }

    @Override
    public void onFull() {
        // Only reaching the limit updates the join button. The other two callbacks do nothing, so
        // clearing the field keeps the button's state.
        if (!TextUtils.isEmpty(activity.smsCodeEdit.getText())) {
            activity.joinButton.setEnabled(true);
        } else {
            activity.joinButton.setEnabled(false);
        }
    }

    @Override
    public void onEmpty() {
    }
}
