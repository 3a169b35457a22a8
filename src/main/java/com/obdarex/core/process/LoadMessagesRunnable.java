package com.obdarex.core.process;

/**
 * First work of a new chat processor: the group map, then the messages that came while the user was
 * away.
 */
class LoadMessagesRunnable implements Runnable {
    final ChatMessageProcessor owner;

    LoadMessagesRunnable(ChatMessageProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadContactMap();
        owner.pullNewestMessages();
    }
}
