/*
 * On message 1, sends the presenter's accumulated praise count in one call and resets it to zero,
 * running on the looper it was given.
 */
package com.obdarex.withu.live.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PraiseHandler extends Handler {
    final PraisePresenter owner;

    PraiseHandler(PraisePresenter owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 1) {
            owner.sender.sendType(owner.pendingCount);
            owner.pendingCount = 0;
        }
    }
}
