package com.obdarex.withu.live.chat;

import android.view.View;

class HideInputRunnable implements Runnable {
    final CommentInputPresenter owner;

    HideInputRunnable(CommentInputPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Hides the input bar, then tells the room it closed.
        owner.container.setVisibility(View.GONE);
        owner.view.onReplyBarClosed();
    }
}
