/*
 * Delivers a recording on/off state to the owner's listener when the main-looper handler runs it.
 */
package com.obdarex.analytics.camera;

class RecordStateTask implements Runnable {
    final CameraStreamer owner;
    final boolean recording;

    RecordStateTask(CameraStreamer owner, boolean recording) {
        this.owner = owner;
        this.recording = recording;
    }

    @Override
    public void run() {
        owner.listener.onRecordStateChanged(recording);
    }
}
