package com.obdarex.withu.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch beside the input leaves without a tag, as the back key does.
 */
class AlbumAddTagTouchListener implements View.OnTouchListener {
    final AlbumAddTagActivity activity;

    AlbumAddTagTouchListener(AlbumAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.finishWithResult("");
        }
        return true;
    }
}
