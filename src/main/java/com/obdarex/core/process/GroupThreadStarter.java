/*
 * Creates and starts the group worker thread, whose start() installs GroupManager's handler.
 */
package com.obdarex.core.process;

class GroupThreadStarter implements Runnable {
    final GroupManager group;

    GroupThreadStarter(GroupManager group) {
        this.group = group;
    }

    public void run() {
        new GroupPCInnerThread(this, "GroupPCInnerThread").start();
    }
}
