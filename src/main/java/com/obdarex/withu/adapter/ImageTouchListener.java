/*
 * Reports moves on a publish photo: each ACTION_MOVE event on the photo view calls the adapter's
 * move listener with that row's holder.
 */
package com.obdarex.withu.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    final RecyclerView.ViewHolder holder;
    final FeedPublishImageAdapter adapter;

    ImageTouchListener(FeedPublishImageAdapter adapter, RecyclerView.ViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE) {
            adapter.actionListener.onImageTouched(holder);
        }
        // Returns false, so the touch is not consumed here and the normal handling of the event
        // continues.
        return false;
    }
}
