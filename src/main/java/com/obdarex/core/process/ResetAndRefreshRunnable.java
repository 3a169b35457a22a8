package com.obdarex.core.process;

/**
 * After the socket connection was set up again: the messages still waiting for an answer are marked
 * failed, then the messages that came meanwhile are pulled.
 */
class ResetAndRefreshRunnable implements Runnable {
    final ChatMessageProcessor owner;

    ResetAndRefreshRunnable(ChatMessageProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pullNewMessages();
        owner.pullNewestMessages();
    }
}
