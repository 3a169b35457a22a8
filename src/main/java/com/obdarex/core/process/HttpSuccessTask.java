/*
 * Runnable that routes a server HTTP response to the handler callback for the request code stored
 * on the response. HttpResultCallback queues it only when the result code was not handled as an
 * error. The response is passed through unchanged, while HttpFailureTask calls the same handler
 * methods with a synthetic response, so each callback serves both outcomes.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class HttpSuccessTask implements Runnable {
	/**
	 * The handler is reached as parent.owner.
	 */
	final HttpResultCallback parent;
	final ServerHttpResponseBaseEntity entity;

	HttpSuccessTask(HttpResultCallback parent, ServerHttpResponseBaseEntity entity) {
		this.parent = parent;
		this.entity = entity;
	}

	@Override
	public void run() {
		// Converts the response's int request code to the HttpRequestCode used by the switch.
		HttpRequestCode reqCode = HttpRequestCode.fromOrdinal(entity.getHttpRequestCode());
		// Codes without a case are dropped and no callback runs.
		switch(reqCode) {
			case HTTPREQUESTCODE_LIVE_INIT:
				parent.owner.onInitResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_START:
				parent.owner.onStartResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_END:
				parent.owner.onEndResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_ROOMLIST:
				parent.owner.onRoomListResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_CHESTLIST:
				parent.owner.onChestListResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_WATCHSTART:
				parent.owner.onWatchStartResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_WATCHEND:
				parent.owner.onWatchEndResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_PULL_BARRAGE:
				parent.owner.onPullBarrageResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_GROUP_LIVE:
				parent.owner.onGroupLiveResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_RECOMMENDLIST:
				parent.owner.onFeatureListResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_DELETE:
				parent.owner.onLiveResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_UPDATECOVER:
				parent.owner.onErrorResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_SWITCHSOUND:
				parent.owner.onDeleteResponse(entity);
				break;
		}
	}
}
