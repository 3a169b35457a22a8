/*
 * Runnable that first gives focus to the publish fragment's title input and then opens the soft
 * keyboard on it, so typing goes to that field.
 */
package com.obdarex.withu.live.fragment;

import android.view.View;

import com.obdarex.withu.util.AppUtils;

class KeyboardFocusTask implements Runnable {
    final LiveCoverPublishFragment fragment;

    KeyboardFocusTask(LiveCoverPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.titleInput.requestFocus();
        AppUtils.showKeyboard((View) this.fragment.titleInput);
    }
}
