/*
 * Wraps an Android GestureDetector whose listener turns touches into the gesture codes below and
 * reports them to the one OnGestureResult given at construction. The caller must feed the detector
 * touch events for anything to be reported.
 */
package com.dortarix.vinnylive;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds the touch detector of the camera screen: a fling reports its direction (and its speed),
 * a single tap reports GESTURE_TAP with the touch event.
 */
public class BuileGestureExt {

    public static final int GESTURE_LEFT = 0;
    public static final int GESTURE_RIGHT = 1;
    public static final int GESTURE_UP = 2;
    public static final int GESTURE_DOWN = 3;
    public static final int GESTURE_TAP = 5;

    public interface OnGestureResult {
        void onGestureResult(int type);

        void onGestureResult(int type, float speed);

        void onGestureResult(int type, MotionEvent motionEvent);
    }

    private final Context context;
    private final OnGestureResult onGestureResult;

    public BuileGestureExt(Context context, OnGestureResult onGestureResult) {
        this.context = context;
        this.onGestureResult = onGestureResult;
    }

    public GestureDetector Buile() {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true marks the down as handled, so a view that returns the detector's
                // result keeps getting the moves and ups that make a tap or fling.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onGestureResult.onGestureResult(GESTURE_TAP, e);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event may be null when the gesture's start was not seen; such a fling is
                // ignored and reported as unhandled.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                int type;
                float speed;
                // The longer axis picks the direction, and its velocity's magnitude is the speed:
                // dx -120 and dy 30 give GESTURE_LEFT. Equal distances fall to the vertical
                // branch, so dx 50 and dy 50 give GESTURE_DOWN.
                if (Math.abs(dx) > Math.abs(dy)) {
                    type = dx < 0 ? GESTURE_LEFT : GESTURE_RIGHT;
                    speed = Math.abs(velocityX);
                } else {
                    type = dy < 0 ? GESTURE_UP : GESTURE_DOWN;
                    speed = Math.abs(velocityY);
                }
                onGestureResult.onGestureResult(type);
                onGestureResult.onGestureResult(type, speed);
                return true;
            }
        });
    }
}
