/*
 * Starts a looper thread for FeedProcessCenter, puts a FeedHandler on it and queues message 1.
 */
package com.obdarex.core.process;

import android.os.HandlerThread;

class FeedPcThread extends HandlerThread {
    final PcThreadStarter owner;
    public FeedPcThread(PcThreadStarter owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public synchronized void start() {
        // Must come first, because getLooper returns null until the thread is alive.
        super.start();
        owner.owner.handler = owner.owner.new FeedHandler(getLooper());
        owner.owner.handler.sendEmptyMessage(1);
    }
}
