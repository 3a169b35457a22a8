/*
 * Hides the keyboard for editor action ids from IME_ACTION_NONE through IME_ACTION_PREVIOUS and
 * reports those actions as handled.
 */
package com.obdarex.withu.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InviteGroupMemberEditorActionListener implements TextView.OnEditorActionListener {
    final InviteGroupMemberListFragment fragment;

    InviteGroupMemberEditorActionListener(InviteGroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Ids outside this range return false so the default handling runs. For example,
        // IME_ACTION_UNSPECIFIED (0) lies below IME_ACTION_NONE.
        if (actionId < EditorInfo.IME_ACTION_NONE || actionId > EditorInfo.IME_ACTION_PREVIOUS) {
            return false;
        }
        fragment.hideKeyboard();
        return true;
    }
}
