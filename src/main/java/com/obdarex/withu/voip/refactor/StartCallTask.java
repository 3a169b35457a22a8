/*
 * Runnable that opens the VoIP activity for the request's gid and toUid; the calling-out and video
 * flags are read from the manager when it runs, not when it is built.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.withu.QinJianApplication;

class StartCallTask implements Runnable {
    final MVoipManager manager;
    final MVoipManager.VoipModel request;

    StartCallTask(final MVoipManager manager, final MVoipManager.VoipModel request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        manager.launchVoipActivity(QinJianApplication.getInstance(), request.gid, request.toUid,
                manager.isCallingOut(), manager.isVideoEnabled());
    }
}
