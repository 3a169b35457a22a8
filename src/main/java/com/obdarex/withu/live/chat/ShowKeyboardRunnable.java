/*
 * Posted by show: focuses the comment box, then toggles the soft keyboard for it.
 */
package com.obdarex.withu.live.chat;

import com.obdarex.withu.util.AppUtils;

class ShowKeyboardRunnable implements Runnable {
    final CommentInputPresenter owner;

    ShowKeyboardRunnable(CommentInputPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editText.requestFocus();
        AppUtils.toggleKeyboardFor(owner.editText);
    }
}
