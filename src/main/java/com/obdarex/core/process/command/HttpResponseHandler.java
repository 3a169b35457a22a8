/*
 * Receives HTTP results for FeedPublishHelper's publish requests and moves their handling onto the
 * helper's executor as Success or Failure runnables.
 */
package com.obdarex.core.process.command;

import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class HttpResponseHandler implements HttpCallback {
	
	final FeedPublishHelper owner;
	
	HttpResponseHandler(FeedPublishHelper owner) {
		this.owner = owner;
	}

	@Override	
	public void onResponse(ServerHttpResponseBaseEntity entity) {
		// A response whose code handleErrorCode consumes is shown as a text notice and goes no
		// further, so the Callback hears nothing for it.
		if (!NetErrors.handleErrorCode(entity.getResultCode(), entity.getResultMsg())) {
			Runnable r = new SuccessRunnable(this, entity);
			owner.executor.execute(r);
		}
	}

	@Override
	public void onFailure(ServerHttpRequestBaseEntity request, int errcode, String errmsg, Exception error) {
		Runnable r = new FailureRunnable(this, request, errcode, errmsg);
		owner.executor.execute(r);
	}
}
