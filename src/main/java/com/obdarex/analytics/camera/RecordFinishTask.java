/*
 * Delivers a finished recording's RecordInfo to the owner's listener when the main-looper handler
 * runs it.
 */
package com.obdarex.analytics.camera;

class RecordFinishTask implements Runnable {
    final CameraStreamer owner;
    final CameraStreamer.RecordInfo info;

    RecordFinishTask(CameraStreamer owner, CameraStreamer.RecordInfo info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        owner.listener.onRecordFinished(info);
    }
}
