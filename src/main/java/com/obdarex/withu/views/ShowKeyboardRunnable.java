/*
 * Opens the soft keyboard on the quick comment view's inputEdit when run. The field is read at run
 * time, not when the runnable is built.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.util.AppUtils;

class ShowKeyboardRunnable implements Runnable {
    final FeedQuickCommentView commentView;

    ShowKeyboardRunnable(FeedQuickCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void run() {
        AppUtils.showKeyboard((View) this.commentView.inputEdit);
    }
}
