/*
 * Attached to the chat ListView so the list itself never handles touches: the user can't scroll it
 * or press its rows.
 */
package com.obdarex.withu.live.chat;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final ChatListPresenter owner;

    ConsumeTouchListener(ChatListPresenter owner) {
        this.owner = owner;
    }

    /**
     * Consume all touch events
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
