/*
 * Handles Enter in the name editor by closing the soft keyboard and switching from edit mode back
 * to display mode, where it shows the typed name or, if that is blank, the editor's hint.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obdarex.withu.util.AppUtils;

/**
 * Key press listener for GroupUserInfoConfirmActivity.
 * Detects Enter (KEYCODE_ENTER=66) to dismiss keyboard and update display.
 */
class GroupUserInfoConfirmKeyListener implements View.OnKeyListener {

    final GroupUserInfoConfirmActivity activity;

    GroupUserInfoConfirmKeyListener(GroupUserInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideSoftInput(activity);

            String name = activity.nameEdit.getText().toString();
            // Text made only of spaces counts as blank, so "  " falls back to the hint; any other
            // text is shown untrimmed.
            if (TextUtils.isEmpty(name.trim())) {
                name = activity.nameEdit.getHint().toString();
            }
            activity.usernameView.setText(name);
            activity.usernameView.setVisibility(View.VISIBLE);
            activity.editIconView.setVisibility(View.VISIBLE);
            activity.nameEdit.setVisibility(View.GONE);
        }
        // Returning false leaves every key event unconsumed, Enter included, so default handling
        // still runs.
        return false;
    }
}
