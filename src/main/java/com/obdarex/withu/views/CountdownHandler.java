/*
 * Ticks a session timer: each message 5050 adds one to elapsedSeconds, redraws the text and
 * schedules the next tick a second later, so three ticks raise the count by 3.
 */
package com.obdarex.withu.views;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    CountdownHandler(JyCustomSessionTimeTextView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5050: {
                view.elapsedSeconds++;
                view.updateText();
                view.ticker.sendEmptyMessageDelayed(5050, 1000L);
                break;
            }
        }
    }

    final JyCustomSessionTimeTextView view;
}
