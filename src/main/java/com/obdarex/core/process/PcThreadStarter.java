/*
 * Calls loadPendingFromDb and only then starts FeedPcThread, so that call completes before the
 * handler's first message.
 */
package com.obdarex.core.process;

class PcThreadStarter implements Runnable {

    final FeedProcessCenter owner;

    PcThreadStarter(FeedProcessCenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadPendingFromDb();
        FeedPcThread workThread = new FeedPcThread(this, "FeedPCInnerThread");
        workThread.start();
    }
}
