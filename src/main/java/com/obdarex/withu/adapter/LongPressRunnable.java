/*
 * Repeats the emoji adapter's delete action: each run reschedules itself 100 ms later on the
 * adapter's handler before calling the listener, until removeCallbacks stops it.
 */
package com.obdarex.withu.adapter;

class LongPressRunnable implements Runnable {

    final EmojiAdapter adapter;

    LongPressRunnable(EmojiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            adapter.handler.postDelayed(this, 100);
            if (adapter.listener != null)
                adapter.listener.onLongPress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
