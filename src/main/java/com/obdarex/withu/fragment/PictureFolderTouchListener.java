package com.obdarex.withu.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events so they do not pass through to views below.
 */
class PictureFolderTouchListener implements View.OnTouchListener {
    final PictureFolderFragment fragment;

    PictureFolderTouchListener(PictureFolderFragment f) {
        this.fragment = f;
    }

    /**
     * Always returning true stops touches from falling through to views behind.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
