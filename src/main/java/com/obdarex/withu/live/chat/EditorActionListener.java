/*
 * Sends the comment when the keyboard's Done or Send action fires on the input box.
 */
package com.obdarex.withu.live.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final CommentInputPresenter owner;

    EditorActionListener(CommentInputPresenter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        // Returning true marks these actions handled; any other action returns false and keeps its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND) {
            owner.sendComment();
            return true;
        }
        return false;
    }
}
