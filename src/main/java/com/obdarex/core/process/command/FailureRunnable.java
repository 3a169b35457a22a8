/*
 * Turns a failed publish request into an error response and hands it to
 * FeedPublishHelper.handleResponse on the helper's executor.
 */
package com.obdarex.core.process.command;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPublishEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

class FailureRunnable implements Runnable {
	
	final HttpResponseHandler outer;
	final ServerHttpRequestBaseEntity entity;
	final int resultCode;
	final String resultMsg;
	
	FailureRunnable(HttpResponseHandler outer, ServerHttpRequestBaseEntity request, int errcode, String errmsg) {
		this.outer = outer;
		this.entity = request;
		this.resultCode = errcode;
		this.resultMsg = errmsg;
	}
	
	@Override
	public void run() {
		// Only the three publish request codes are handled; failures of any other request are
		// dropped.
		switch (HttpRequestCode.fromOrdinal(entity.getHttpRequestCode())) {
		case HTTPREQUESTCODE_TOPICPUBLISH:
		case HTTPREQUESTCODE_FEEDPUBLISH:
		case HTTPREQUESTCODE_MOMENTUBLISH:
		{
			// handleResponse acts only on this entity type, so the failure is wrapped in one.
			// resultCode and resultMsg carry errcode and errmsg into its result-code check.
			ServerHttpResponseFeedPublishEntity response = new ServerHttpResponseFeedPublishEntity(entity.getHttpRequestCode());
			response.setResultCode(resultCode);
			response.setResultMsg(resultMsg);
			response.setRequestEntity(entity);
			outer.owner.handleResponse(response);
		}
			break;
		default:
			break;
		}
	}
}
