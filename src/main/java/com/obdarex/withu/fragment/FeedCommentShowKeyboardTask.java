/*
 * Runnable that opens the soft keyboard on the fragment's comment input field when it is run.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.util.AppUtils;

class FeedCommentShowKeyboardTask implements Runnable {
    final FeedFlowCommentFragment fragment;

    FeedCommentShowKeyboardTask(FeedFlowCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run () {
        AppUtils.showKeyboard((View) this.fragment.inputEditText);
    }
}
