/*
 * Bridges the HTTP result of a newest-messages pull to onNewestMessagesResponse on the processor's
 * executor. It passes the response, request, result code and message in the same shape for success
 * and failure.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Moves the result of a newest-messages pull onto the processor's executor. A failure is passed on
 * as a null response, which schedules a retry.
 */
class MsgRequestCallback implements HttpCallback {
    final ChatMessageProcessor owner;

    MsgRequestCallback(ChatMessageProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final ServerHttpResponseBaseEntity response) {
        if (!NetErrors.handleErrorCode(response.getResultCode(), response.getResultMsg())) {
            execute(new Runnable() {
                @Override
                public void run() {
                    // The request is taken from the response's request entity, so the processor
                    // sees the request on both paths.
                    owner.onNewestMessagesResponse(response, response.getRequestEntity(),
                            response.getResultCode(), response.getResultMsg());
                }
            });
        }
    }

    @Override
    public void onFailure(final ServerHttpRequestBaseEntity request, final int resultCode, final String resultMsg, Exception e) {
        NetErrors.handleSocketTimeout(e);
        execute(new Runnable() {
            @Override
            public void run() {
                // The request, code and message are final so the task can report them after this
                // method returns.
                owner.onNewestMessagesResponse(null, request, resultCode, resultMsg);
            }
        });
    }

    private void execute(Runnable task) {
        // With no executor, or one that throws on execute, the result is lost and only logged
        // under the processor's tag.
        if (owner.executor != null) {
            try {
                owner.executor.execute(task);
            } catch (Exception ex) {
                Logger.error(ChatMessageProcessor.TAG, "msgpc shutdown!");
            }
        }
    }
}
