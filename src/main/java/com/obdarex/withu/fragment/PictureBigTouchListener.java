package com.obdarex.withu.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events so they do not pass through to views below.
 */
class PictureBigTouchListener implements View.OnTouchListener {
    final PictureBigFragment fragment;

    PictureBigTouchListener(PictureBigFragment f) {
        this.fragment = f;
    }

    /**
     * Always returning true stops touches from falling through to views behind.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
