/*
 * Posted on the main-looper handler, this task passes a busy flag to the owner's listener when it
 * runs.
 */
package com.obdarex.analytics.camera;

class BusyStateTask implements Runnable {
    final CameraStreamer owner;
    final boolean busy;

   BusyStateTask(CameraStreamer owner, boolean busy) {
        this.owner = owner;
        this.busy = busy;
    }

    @Override
    public void run() {
        owner.listener.onBusyStateChanged(busy);
    }
}
