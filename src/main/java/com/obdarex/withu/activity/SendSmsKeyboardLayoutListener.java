/*
 * Global layout listener that estimates the soft keyboard height after each layout pass. It
 * compares the root view's height with the bottom of the window's visible frame and saves the gap
 * under keyboard_height in the preference store.
 */
package com.obdarex.withu.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.core.util.Logger;

class SendSmsKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SendSmsActivity activity;

    SendSmsKeyboardLayoutListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(rect);
        // Example: a root height of 1920 and a visible bottom of 1200 give 720, which is saved; a
        // gap of 0 is only logged.
        int heightDiff = activity.rootLayout.getRootView().getHeight() - rect.bottom;
        // a gap of more than 100px below the visible frame is taken as the soft keyboard
        if (heightDiff > 100) {
            Logger.d(activity.className, "isKeyBoardVisible true");
            PreferenceStore.getInstance().putValue("keyboard_height", Integer.valueOf(heightDiff));
        } else {
            Logger.d(activity.className, "isKeyBoardVisible false");
        }
    }
}
