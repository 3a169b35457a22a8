package com.obdarex.core.process;

/**
 * Timer message 2: sends the deletions of this user's stored messages that are due.
 */
class OuterStartRunnable implements Runnable {
    final ChatMessageProcessor.MsgInnerHandler handler;

    OuterStartRunnable(ChatMessageProcessor.MsgInnerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.processor.syncUnreadMessages();
    }
}
