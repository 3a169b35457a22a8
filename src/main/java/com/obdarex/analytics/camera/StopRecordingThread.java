/*
 * Stops the recorder away from the caller's thread. It marks the owner as stopping and busy, and
 * when saving, builds and reports a RecordInfo with a thumbnail. It then clears stopping and
 * reports idle.
 */
package com.obdarex.analytics.camera;

class StopRecordingThread extends Thread {
    final CameraStreamer owner;
    final boolean saveRecord;

    StopRecordingThread(CameraStreamer owner, boolean saveRecord) {
        this.owner = owner;
        this.saveRecord = saveRecord;
    }

    @Override
    public void run() {
        owner.stopping = true;
        owner.notifyBusyStateChanged(true);
        owner.getRecorder().Stop();
        if (saveRecord) {
            CameraStreamer.RecordInfo info = owner.captureThumbnail(owner.thumbnailPath, owner.outputPath);
            owner.notifyRecordFinished(info);
        }
        owner.stopping = false;
        owner.notifyBusyStateChanged(false);
    }
}
