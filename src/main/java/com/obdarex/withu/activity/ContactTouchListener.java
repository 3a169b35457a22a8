package com.obdarex.withu.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that requests focus for the touched view and consumes the event.
 */
class ContactTouchListener implements View.OnTouchListener {

    private final ContactActivity activity;

    ContactTouchListener(ContactActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes every touch, so the view's own touch handling never runs; the only
     * effect is taking focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        return true;
    }
}
