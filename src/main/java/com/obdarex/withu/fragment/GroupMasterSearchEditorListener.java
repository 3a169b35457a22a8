/*
 * Treats editor actions from IME_ACTION_NONE through IME_ACTION_PREVIOUS (1 to 7) as done: the
 * keyboard is hidden and returning true consumes the action. Values outside that range, such as
 * IME_ACTION_UNSPECIFIED (0), fall through to default handling.
 */
package com.obdarex.withu.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class GroupMasterSearchEditorListener implements TextView.OnEditorActionListener {

    final GroupMasterAppointFragment fragment;

    GroupMasterSearchEditorListener(GroupMasterAppointFragment fragment) {
        this.fragment = fragment;
    }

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
