/*
 * Ticks the loader's countdowns and reposts itself after one second. When none are left it clears
 * scheduled, so scheduleTask can post it again.
 */
package com.obdarex.withu.messages;

class PollTask implements Runnable {

    final MessageLoader loader;

    PollTask(MessageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.countdowns == null || loader.countdowns.size() <= 0) {
            loader.scheduled = false;
        } else {
            loader.tickCountdowns();
            loader.handler.postDelayed(loader.pollTask, 1000L);
        }
    }
}
