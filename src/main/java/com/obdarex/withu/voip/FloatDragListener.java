/*
 * Touch listener that lets the floating call window be dragged and tells a tap from a drag. It
 * moves the window by changing FloatWindowManager's shared layoutParams and applying them again.
 * On release it calls the manager's click listener if the finger never moved beyond the touch
 * slop.
 */
package com.obdarex.withu.voip;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

class FloatDragListener implements View.OnTouchListener {
    final FloatWindowManager owner;
    final WindowManager windowManager;
    private int touchSlop;

    int startX;
    int startY;
    int downX;
    int downY;
    private boolean dragging;

    FloatDragListener(FloatWindowManager owner, WindowManager manager) {
        this.owner = owner;
        this.windowManager = manager;
        // Zero means the slop has not been read yet; the scaled value is fetched on the first
        // touch-down, when a view context is available.
        touchSlop = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchSlop == 0) {
                    ViewConfiguration vc = ViewConfiguration.get(v.getContext());
                    touchSlop = vc.getScaledTouchSlop();
                }
                dragging = true;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();

                // The window position at touch-down is recorded so that moves are applied as
                // offsets from it rather than adding up.
                startX = owner.layoutParams.x;
                startY = owner.layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:

                final int moveX = (int) event.getRawX() - downX;
                final int moveY = (int) event.getRawY() - downY;
                // small movements still count as a click
                if (Math.abs(moveX) <= touchSlop && Math.abs(moveY) <= touchSlop) {
                    return true;
                }
                // Once movement goes past the slop, the gesture is a drag and will not count as a
                // click on release. Example: a touch-down at raw x 500 with window x 100 and slop
                // 24, then a move to 540, gives an offset of 40, so x becomes 140.
                dragging = false;

                owner.layoutParams.x = startX + moveX;
                owner.layoutParams.y = startY + moveY;
                if (owner.currentView != null) {
                    windowManager.updateViewLayout(owner.currentView, owner.layoutParams);
                }
                return true;
            case MotionEvent.ACTION_UP:

                if (dragging && owner.listener != null) {
                    owner.listener.onFloatClick();
                }
                dragging = false;
                break;

        }

        // Returning false on down and up lets the view's own touch handling run as well.
        return false;
    }
}
