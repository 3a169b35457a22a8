/*
 * Maps a request's type code to one of eight ChatMessageProcessor handlers and calls it directly
 * on whichever thread runs this Runnable. Each code reaches exactly one handler.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

/**
 * Runs one chat request on the processor's executor, chosen by its code.
 */
class ChatEventRunnable implements Runnable {
    final ChatMessageProcessor owner;
    final RequestBundle request;

    ChatEventRunnable(ChatMessageProcessor owner, RequestBundle request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        // A type outside these eight falls to default and does nothing, with no reply. A new
        // request type therefore needs a case here as well as its handler.
        switch (request.getRequestType()) {
            case 196609:
                owner.processViewSendMsg(request);
                break;
            case 196610:
                owner.loadHistoryMessages(request);
                break;
            case 196611:
                owner.copyForwardMessages(request);
                break;
            case 196620:
                owner.deleteMessage(request);
                break;
            case 196621:
                owner.removeMessageRecord(request);
                break;
            case 196622:
                owner.updateReadTime(request);
                break;
            case 196623:
                owner.updateMessageExtra(request);
                break;
            case 196624:
                owner.processViewMsg(request);
                break;
            default:
                break;
        }
    }
}
