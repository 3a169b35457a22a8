/*
 * Keeps UpdateNameActivity's clear button, title-bar save action and hint text in step with its
 * length-limited name field.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyCustomLimitEditText;

class UpdateNameLimitListener implements JyCustomLimitEditText.LimitListener {

    final UpdateNameActivity activity;

    UpdateNameLimitListener(UpdateNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        // The clear button is visible only while the field holds text.
        if (TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFull() {
        // The length is read from inputEdit rather than from a callback argument.
        String etStr = activity.inputEdit.getText().toString();
        // An empty field makes the title bar's right action unclickable and disabled, and the hint
        // shows the fixed limit text.
        if (etStr.length() == 0) {
            activity.titleLayout.getRightLayout().setClickable(false);
            activity.titleLayout.getRightTextView().setEnabled(false);
            activity.hintText.setText(AppUtils.getStringRes(R.string.group_profile_text_limit_12));
        } else {
            // Otherwise the action is enabled and the hint shows how many characters remain out of
            // 12. Example: a 5-character name shows 7.
            activity.titleLayout.getRightLayout().setClickable(true);
            activity.titleLayout.getRightTextView().setEnabled(true);
            activity.hintText.setText(String.format(activity.getString(R.string.group_profile_text_limit_number), 12 - etStr.length()));
        }
    }

    @Override
    public void onEmpty() {

    }
}
