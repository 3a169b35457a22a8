/*
 * Blinks the last child of bitmapList as a text cursor by switching its visibility every 500 ms.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class HandwriteCursorBlinker implements Runnable {
    final ChatModeHandwriteFragment fragment;

    HandwriteCursorBlinker(ChatModeHandwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.removeCallbacks(fragment.cursorBlinker);
        // childCount holds the index of the last child. With three children, index 2 blinks and
        // index 1 is forced visible, so a slot that was hidden before a new item arrived shows
        // again.
        int childCount = fragment.bitmapList.getChildCount() - 1;
        if ((childCount > -1) && (fragment.bitmapList.getChildAt(childCount) != null)) {
            // 最后一项交替显示/隐藏，形成闪烁效果
            if (fragment.blinkCount % 2 == 0) {
                fragment.bitmapList.getChildAt(childCount).setVisibility(View.VISIBLE);
            } else {
                fragment.bitmapList.getChildAt(childCount).setVisibility(View.INVISIBLE);
            }

            if (((childCount - 1) > -1) && (fragment.bitmapList.getChildAt(childCount - 1) != null)) {
                fragment.bitmapList.getChildAt(childCount - 1).setVisibility(View.VISIBLE);
            }
        }
        // blinkCount parity picks the state: even shows the child and odd hides it.
        fragment.blinkCount++;
        // Reschedules itself every time. It stops only when cursorBlinker is removed from the
        // handler.
        fragment.handler.postDelayed(fragment.cursorBlinker, 500);
    }
}
