/*
 * Reacts to the limit callbacks of the group profile name input. Only onFull does any work: it
 * enables the title bar's right action when the input has text and shows the current length
 * against 300.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.withu.R;
import com.obdarex.withu.views.JyCustomLimitEditText;

/**
 * Listener for text limit changes in the group name input.
 * Updates the save/confirm button states and the character count display.
 */
class CrareGroupTextLimitListener implements JyCustomLimitEditText.LimitListener {

    private final CrareGroupProfileActivity activity;

    CrareGroupTextLimitListener(CrareGroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text) {
    }

    @Override
    public void onFull() {
        String inputText = activity.nameInput.getText().toString();
        // Empty input disables the right action, makes it unclickable and shows 0; otherwise the
        // length is shown, so 12 characters fill the format with 12 and 300.
        if (inputText.length() == 0) {
            activity.titleLayout.getRightView().setClickable(false);
            activity.titleLayout.getRightText().setEnabled(false);
            activity.limitTextView.setText(String.format(activity.getString(R.string.group_profile_text_limit), 0, 300));
        } else {
            activity.titleLayout.getRightView().setClickable(true);
            activity.titleLayout.getRightText().setEnabled(true);
            activity.limitTextView.setText(String.format(activity.getString(R.string.group_profile_text_limit), inputText.length(), 300));
        }
        // The same enabled and clickable state is applied again here, this time keyed on
        // TextUtils.isEmpty.
        if (TextUtils.isEmpty(inputText)) {
            activity.titleLayout.getRightText().setEnabled(false);
            activity.titleLayout.getRightView().setClickable(false);
        } else {
            activity.titleLayout.getRightText().setEnabled(true);
            activity.titleLayout.getRightView().setClickable(true);
        }
    }

    @Override
    public void onEmpty() {
    }
}
