/*
 * Runs a HandlerThread whose start() then builds GroupManager's GroupMessageHandler on the new
 * looper.
 */
package com.obdarex.core.process;

import android.os.HandlerThread;

class GroupPCInnerThread extends HandlerThread {
    final GroupThreadStarter starter;

    public GroupPCInnerThread(GroupThreadStarter starter, String name) {
        super(name);
        this.starter = starter;
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper() waits for the started thread's looper, so super.start() must come first.
        this.starter.group.handler = this.starter.group.new GroupMessageHandler(getLooper());
    }
}
