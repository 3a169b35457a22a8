/*
 * Touch listener for one music row that reports drag movement to the owning adapter's action
 * listener, passing the row's view holder so the listener knows which row moved.
 */
package com.obdarex.withu.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener
    implements View.OnTouchListener {

    DragTouchListener(FeedPublishMusicAdapter feedPublishMusicAdapter, RecyclerView.ViewHolder holder) {
        this.feedPublishMusicAdapter = feedPublishMusicAdapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only move events fire the callback; getActionMasked strips the pointer index, so
        // multi-touch moves match as well. Returning false leaves the event unconsumed, so the
        // view's own touch handling still runs.
        if(MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE)
            feedPublishMusicAdapter.actionListener.onMusicTouched(holder);
        return false;
    }

    final FeedPublishMusicAdapter feedPublishMusicAdapter;
    final RecyclerView.ViewHolder holder;
}
