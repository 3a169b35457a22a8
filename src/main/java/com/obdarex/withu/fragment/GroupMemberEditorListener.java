package com.obdarex.withu.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class GroupMemberEditorListener implements TextView.OnEditorActionListener {

    final GroupMemberListFragment fragment;

    GroupMemberEditorListener(GroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Actions 1 to 7 (IME_ACTION_NONE to IME_ACTION_PREVIOUS) trigger hideKeyboard and are
     * consumed. Any other action id is left to default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId < EditorInfo.IME_ACTION_NONE || actionId > EditorInfo.IME_ACTION_PREVIOUS) {
            return false;
        } else {
            fragment.hideKeyboard();
            return true;
        }
    }
}
