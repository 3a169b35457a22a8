/*
 * Hides the soft keyboard when the search field fires any standard IME action, via
 * AtUserFriendFragment.hideKeyboard.
 */
package com.obdarex.withu.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AtEditorActionListener implements TextView.OnEditorActionListener {
    final AtUserFriendFragment fragment;

    AtEditorActionListener(AtUserFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 任一键盘动作键（IME_ACTION_NONE 至 IME_ACTION_PREVIOUS）都收起键盘
        if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
            fragment.hideKeyboard();
        } else {
            // Action ids outside NONE..PREVIOUS return false so the TextView handles them itself;
            // the range above returns true, which consumes the action.
            return false;
        }
        return true;
    }
}
