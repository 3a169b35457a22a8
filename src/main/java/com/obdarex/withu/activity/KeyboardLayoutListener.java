/*
 * Keeps the publish screen's input mode and emoji panel in step with keyboard events. Every event
 * sets input mode 1. Showing the keyboard also hides the emoji panel, and closing it hides both
 * the keyboard and the emoji panel.
 */
package com.obdarex.withu.activity;

import android.view.MotionEvent;

import com.obdarex.withu.R;
import com.obdarex.withu.views.JyKeyBoardLayout;

class KeyboardLayoutListener implements JyKeyBoardLayout.OnKeyboardListener {
    final FeedPublishActivity activity;

    KeyboardLayoutListener(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void onKeyboardShown() {
        this.activity.setInputMode(1);
        this.activity.hideEmojiPanel();
    }

    @Override
    public void onKeyboardHidden() {
        this.activity.setInputMode(1);
    }

    @Override
    public void onKeyboardClosed() {
        this.activity.setInputMode(1);
        this.activity.hideSoftKeyboard();
        this.activity.hideEmojiPanel();
    }

    @Override
    public void onInputAreaTouched() {
    }

    // true when the touch lies between the edit box and the bottom layout
    @Override
    public boolean isTouchOutsideInputArea(MotionEvent ev) {
        // Both bounds are inclusive: with the edit bottom at 400 and the bottom layout top at 900,
        // y 600 or 900 gives true, and y 350 or 950 gives false.
        if (!(ev.getY() < ((float) this.activity.contentEdit.getBottom())) && !(ev.getY() > ((float) this.activity.findViewById(R.id.feedpublish_bottom_layout).getTop()))) {
            return true;
        }
        return false;
    }
}
