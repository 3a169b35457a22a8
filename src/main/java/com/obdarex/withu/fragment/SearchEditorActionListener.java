/*
 * Hides the soft keyboard from the member search box when the input method reports an editor
 * action.
 */
package com.obdarex.withu.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AtGroupUserFragment fragment;

    SearchEditorActionListener(AtGroupUserFragment parent) {
        this.fragment = parent;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The range runs from IME_ACTION_NONE through IME_ACTION_PREVIOUS, so
        // IME_ACTION_UNSPECIFIED (0) falls outside, returns false and keeps the default handling.
        if (actionId >= EditorInfo.IME_ACTION_NONE
                && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
            fragment.hideKeyboard();
            return true;
        }
        return false;

    }
}
