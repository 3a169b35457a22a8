/*
 * Receives HTTP results for FeedProcessCenter and queues them on its executor: successes as
 * FeedResponseDispatchTask and failures as ErrorDispatchTask.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * http框架运行线程中，建议只做转发的工作。具体的工作放在自己
 * 的线程中处理
 */
class HttpResponseCallback implements HttpCallback {
    final FeedProcessCenter owner;

    HttpResponseCallback(FeedProcessCenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ServerHttpResponseBaseEntity entity) {
        // When handleErrorCode returns true, the entity is dropped and no feed handler runs.
        boolean isWarnError = NetErrors.handleErrorCode(entity.getResultCode(), entity.getResultMsg());
        if (!isWarnError) {
            FeedResponseDispatchTask task2 = new FeedResponseDispatchTask(this, entity);
            // With a null executor, or one whose execute throws, the response is lost; the failure
            // is only logged.
            if (owner.executor != null) {
                try{
                    owner.executor.execute(task2);
                }catch (Exception e){
                    Logger.error(owner.tag, "newspc shutdown!");
                }
            }
        }
    }

    /**
     * Failures skip the handleErrorCode check and are queued whatever their code, as long as the
     * executor exists and accepts the task.
     */
    @Override
    public void onFailure(ServerHttpRequestBaseEntity requestEntity, int errorCode, String errorMessage, Exception exception) {
        ErrorDispatchTask task = new ErrorDispatchTask(this, exception, requestEntity, errorCode, errorMessage);
        if (owner.executor != null) {
            try{
                owner.executor.execute(task);
            }catch (Exception e){
                Logger.error(owner.tag, "newspc shutdown!");
            }
        }
    }
}
