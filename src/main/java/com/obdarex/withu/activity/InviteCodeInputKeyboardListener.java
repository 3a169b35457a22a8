/*
 * On every global layout, estimates the keyboard height as the root view's height minus the bottom
 * of the visible window frame, and saves it in preferences when it looks like a keyboard.
 */
package com.obdarex.withu.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.core.util.Logger;

class InviteCodeInputKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final InviteCodeInputActivity activity;

    InviteCodeInputKeyboardListener(InviteCodeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        activity.mainParent.getWindowVisibleDisplayFrame(visibleFrame);
        int keyboardHeight = activity.mainParent.getRootView().getHeight() - visibleFrame.bottom;
        // A gap of 100 pixels or less counts as no keyboard: root 1920 with a frame bottom of 1850
        // gives 70, which is logged but not saved.
        if (keyboardHeight > 100) {
            Logger.d(activity.className, "isKeyBoardVisible true");
            PreferenceStore.getInstance().putValue("keyboard_height", keyboardHeight);
        } else {
            Logger.d(activity.className, "isKeyBoardVisible false");
        }
    }
}
