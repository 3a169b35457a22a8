package com.obdarex.core.process;

/**
 * Timer message 1: marks the messages that waited too long for the server's answer as failed.
 */
class OuterLoadRunnable implements Runnable {
    final ChatMessageProcessor.MsgInnerHandler handler;

    OuterLoadRunnable(ChatMessageProcessor.MsgInnerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.processor.checkTimeouts();
    }
}
