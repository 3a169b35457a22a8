/*
 * Requests the group list when the network is available; otherwise it schedules message 2 on the
 * group handler again after a delay.
 */
package com.obdarex.core.process;

import com.obdarex.sdk.util.NetworkUtils;

class DelayedReconnectTask implements Runnable {
    final GroupManager.GroupMessageHandler handler;

    DelayedReconnectTask(GroupManager.GroupMessageHandler handler) {
        this.handler = handler;
    }

    public void run() {
        // Dropping queued copies first keeps repeated runs from stacking up message 2.
        this.handler.group.handler.removeMessages(2);
        if (NetworkUtils.isNetworkAvailable(this.handler.group.context)) {
            this.handler.group.requestGroupList();
        } else {
            // offline: try again in 20 seconds
            this.handler.group.handler.sendEmptyMessageDelayed(2, 20000);
        }
    }
}
