/*
 * Runs on the Timer's thread and only forwards the tick as message 1 to timeoutHandler, so the
 * delete runs on the handler's thread.
 */
package com.obdarex.withu.fragment;

import java.util.TimerTask;

class HandwriteDeleteTimerTask extends TimerTask {
    final ChatModeHandwriteFragment fragment;

    HandwriteDeleteTimerTask(ChatModeHandwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.timeoutHandler.sendEmptyMessage(1);
    }
}
