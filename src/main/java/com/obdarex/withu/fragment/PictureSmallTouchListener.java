package com.obdarex.withu.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events so they do not pass through to views below.
 */
class PictureSmallTouchListener implements View.OnTouchListener {
    final PictureSmallFragment fragment;

    PictureSmallTouchListener(PictureSmallFragment f) {
        this.fragment = f;
    }

    /**
     * Always returning true stops touches from falling through to views behind.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        return true;
    }
}
