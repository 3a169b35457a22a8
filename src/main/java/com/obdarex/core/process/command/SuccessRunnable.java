/*
 * Passes a successful response for one of the three publish request codes to
 * FeedPublishHelper.handleResponse on the helper's executor; responses for other requests are
 * ignored.
 */
package com.obdarex.core.process.command;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class SuccessRunnable implements Runnable {

	final HttpResponseHandler outer;
	final ServerHttpResponseBaseEntity entity;
	
	SuccessRunnable(HttpResponseHandler outer, ServerHttpResponseBaseEntity entity) {
		this.outer = outer;
		this.entity = entity;
	}

	@Override
	public void run() {
		switch (HttpRequestCode.fromOrdinal(entity.getHttpRequestCode())) {
		case HTTPREQUESTCODE_TOPICPUBLISH:
		case HTTPREQUESTCODE_FEEDPUBLISH:
		case HTTPREQUESTCODE_MOMENTUBLISH:
			outer.owner.handleResponse(entity);
			break;
		default:
			break;
		}
	}
}
