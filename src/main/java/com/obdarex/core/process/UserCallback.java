package com.obdarex.core.process;

import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Moves the HTTP results of UserProcessHandler onto its executor: answers through
 * ResponseDispatchTask, failures through ErrorResponseTask.
 */
class UserCallback implements HttpCallback {
    final UserProcessHandler messageManager;

    UserCallback(UserProcessHandler messageManager) {
        this.messageManager = messageManager;
    }

    @Override
    public void onResponse(ServerHttpResponseBaseEntity response) {
        // A result code that NetErrors handles stops here.
        if (!NetErrors.handleErrorCode(response.getResultCode(), response.getResultMsg())) {
            execute(new ResponseDispatchTask(this, response));
        }
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e) {
        execute(new ErrorResponseTask(this, e, request, resultCode, resultMsg));
    }

    /**
     * With no executor, or one shut down, the result is dropped and only logged.
     */
    private void execute(Runnable task) {
        if (messageManager.executor != null) {
            try {
                messageManager.executor.execute(task);
            } catch (Exception ex) {
                Logger.error(messageManager.tag, "userpc shutdown!");
            }
        }
    }
}
