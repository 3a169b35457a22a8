/*
 * HTTP callback that moves results off the network callback and onto the handler's executor.
 * Responses whose result code NetErrors.handleErrorCode does not consume become an
 * HttpSuccessTask, and every failure becomes an HttpFailureTask. When the executor is null nothing
 * is queued; when execute throws, the task is dropped and a shutdown warning is logged.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class HttpResultCallback implements HttpCallback {
	final LiveProcessHandler owner;

	HttpResultCallback(LiveProcessHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(ServerHttpResponseBaseEntity responseEntity) {
		// A true return means the error code was dealt with there, so no success task is queued.
		if (!NetErrors.handleErrorCode(responseEntity.getResultCode(), responseEntity.getResultMsg())) {
			HttpSuccessTask task = new HttpSuccessTask(this, responseEntity);
			if (owner.executor != null) {
				try {
					owner.executor.execute(task);
				} catch (Exception ex) {
					Logger.warn(LiveProcessHandler.TAG, "livepc shutdown!");
				}
			}
		}
	}

	@Override
	public void onFailure(ServerHttpRequestBaseEntity requestEntity, int resultCode, String resultMsg, Exception error) {
		HttpFailureTask task = new HttpFailureTask(this, error, requestEntity, resultCode, resultMsg);
		if (owner.executor != null) {
			try {
				owner.executor.execute(task);
			} catch (Exception ex) {
				Logger.warn(LiveProcessHandler.TAG, "livepc shutdown!");
			}
		}
	}
}
