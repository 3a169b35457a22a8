/*
 * Receives HTTP outcomes for ScheduleProcessor and moves them onto its executor as a
 * ScheduleResponseTask or a ScheduleErrorTask.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class ScheduleResponseListener implements HttpCallback {

    final ScheduleProcessor owner;

    ScheduleResponseListener(ScheduleProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ServerHttpResponseBaseEntity entity) {
        // When NetErrors handles the result code, the response stops here and never reaches the
        // processor.
        if (NetErrors.handleErrorCode(entity.getResultCode(), entity.getResultMsg())) {
            return;
        }
        ScheduleResponseTask task = new ScheduleResponseTask(this, entity);
        // With no executor the outcome is dropped. If execute throws, the task is dropped and only
        // a warning is logged.
        if (this.owner.executor != null) {
            try {
                this.owner.executor.execute(task);
            } catch (Exception e) {
                Logger.warn(ScheduleProcessor.TAG, "boxpc shutdown!");
            }
        }
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity entity, int errorCode, String errorMsg,
            Exception exception) {
        // Failures skip the error-code check and are always queued when an executor exists.
        ScheduleErrorTask task = new ScheduleErrorTask(this, entity, errorCode, errorMsg);
        if (this.owner.executor != null) {
            try {
                this.owner.executor.execute(task);
            } catch (Exception e) {
                Logger.warn(ScheduleProcessor.TAG, "boxpc shutdown!");
            }
        }
    }
}
