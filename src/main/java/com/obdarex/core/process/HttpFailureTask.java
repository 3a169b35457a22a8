/*
 * Runnable that turns a failed HTTP request into a response the handler can consume. When run, it
 * first passes the exception to NetErrors.handleSocketTimeout. It then picks a response class from
 * the request's code, fills in the failure's result code and message, links the original request,
 * and calls the handler method that HttpSuccessTask calls for the same code.
 * HttpResultCallback.onFailure creates the task and queues it on the handler's executor.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveChestListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveEndEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveFeatureListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveGroupLiveEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveInitEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLivePullBarrageEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveRoomListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveStartEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveWatchEndEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLiveWatchStartEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class HttpFailureTask implements Runnable {
	/**
	 * The callback that queued this task; every dispatch reaches the handler as parent.owner.
	 */
	final HttpResultCallback parent;
	/**
	 * The exception from the HTTP layer, used only by NetErrors.handleSocketTimeout.
	 */
	final Exception error;
	/**
	 * Supplies the request code that selects the case, and is attached to the synthetic response.
	 */
	final ServerHttpRequestBaseEntity requestEntity;
	/**
	 * Result code and message as received by onFailure, copied unchanged onto the synthetic
	 * response.
	 */
	final int resultCode;
	final String resultMsg;

	HttpFailureTask(HttpResultCallback parent, Exception error, ServerHttpRequestBaseEntity requestEntity, int resultCode, String resultMsg) {
		this.parent = parent;
		this.error = error;
		this.requestEntity = requestEntity;
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	@Override
	public void run() {
		// Runs before the switch for every request code, including codes with no case, and its
		// result does not affect what follows.
		NetErrors.handleSocketTimeout(error);

		// Wrap the failure in an empty response of the matching type so the handler sees the error code
		HttpRequestCode reqCode = HttpRequestCode.fromOrdinal(requestEntity.getHttpRequestCode());
		// A code with no matching case builds nothing and calls no handler.
		switch(reqCode) {
			case HTTPREQUESTCODE_LIVE_INIT: {
				// Built with the request's code, which is the value HttpSuccessTask reads to
				// choose a handler, so the handler sees a matching code on both paths.
				ServerHttpResponseLiveInitEntity entity = new ServerHttpResponseLiveInitEntity(requestEntity.getHttpRequestCode());
				entity.setResultCode(resultCode);
				entity.setResultMsg(resultMsg);
				// Attaching the request lets the handler see what was asked for, since no server
				// data is set on this response.
				entity.setRequestEntity(requestEntity);
				parent.owner.onInitResponse(entity);
			}
			break;

			case HTTPREQUESTCODE_LIVE_START: {
				ServerHttpResponseLiveStartEntity entity = new ServerHttpResponseLiveStartEntity(requestEntity.getHttpRequestCode());
				entity.setResultCode(resultCode);
				entity.setResultMsg(resultMsg);
				entity.setRequestEntity(requestEntity);
				parent.owner.onStartResponse(entity);
			}
			break;

			case HTTPREQUESTCODE_LIVE_END: {
				ServerHttpResponseLiveEndEntity entity = new ServerHttpResponseLiveEndEntity(requestEntity.getHttpRequestCode());
				entity.setResultCode(resultCode);
				entity.setResultMsg(resultMsg);
				entity.setRequestEntity(requestEntity);
				parent.owner.onEndResponse(entity);
			}
			break;

			case HTTPREQUESTCODE_LIVE_ROOMLIST: {
				ServerHttpResponseLiveRoomListEntity entity = new ServerHttpResponseLiveRoomListEntity(requestEntity.getHttpRequestCode());
				entity.setResultCode(resultCode);
				entity.setResultMsg(resultMsg);
				entity.setRequestEntity(requestEntity);
				parent.owner.onRoomListResponse(entity);
			}
			break;

			// From here on the cases have no braces, so the `entity` declared here stays in scope
			// for the rest of the switch. Later cases therefore use distinct names, and a new case
			// declaring `entity` again would not compile.
			case HTTPREQUESTCODE_LIVE_CHESTLIST:
				ServerHttpResponseLiveChestListEntity entity = new ServerHttpResponseLiveChestListEntity(requestEntity.getHttpRequestCode());
				entity.setResultCode(resultCode);
				entity.setResultMsg(resultMsg);
				entity.setRequestEntity(requestEntity);
				parent.owner.onChestListResponse(entity);
				break;
			case HTTPREQUESTCODE_LIVE_WATCHSTART:
				ServerHttpResponseLiveWatchStartEntity watchstarrsponseEntity = new ServerHttpResponseLiveWatchStartEntity(requestEntity.getHttpRequestCode());
				watchstarrsponseEntity.setResultCode(resultCode);
				watchstarrsponseEntity.setResultMsg(resultMsg);
				watchstarrsponseEntity.setRequestEntity(requestEntity);
				parent.owner.onWatchStartResponse(watchstarrsponseEntity);
				break;
			case HTTPREQUESTCODE_LIVE_WATCHEND:
				ServerHttpResponseLiveWatchEndEntity watchEndEntity = new ServerHttpResponseLiveWatchEndEntity(requestEntity.getHttpRequestCode());
				watchEndEntity.setResultCode(resultCode);
				watchEndEntity.setResultMsg(resultMsg);
				watchEndEntity.setRequestEntity(requestEntity);
				parent.owner.onWatchEndResponse(watchEndEntity);
				break;
			case HTTPREQUESTCODE_LIVE_PULL_BARRAGE:
				ServerHttpResponseLivePullBarrageEntity pullResponseEntity = new ServerHttpResponseLivePullBarrageEntity(requestEntity.getHttpRequestCode());
				pullResponseEntity.setResultCode(resultCode);
				pullResponseEntity.setResultMsg(resultMsg);
				pullResponseEntity.setRequestEntity(requestEntity);
				parent.owner.onPullBarrageResponse(pullResponseEntity);
				break;
			case HTTPREQUESTCODE_LIVE_GROUP_LIVE:
				ServerHttpResponseLiveGroupLiveEntity groupLiveEntity = new ServerHttpResponseLiveGroupLiveEntity(requestEntity.getHttpRequestCode());
				groupLiveEntity.setResultCode(resultCode);
				groupLiveEntity.setResultMsg(resultMsg);
				groupLiveEntity.setRequestEntity(requestEntity);
				parent.owner.onGroupLiveResponse(groupLiveEntity);
				break;
			case HTTPREQUESTCODE_LIVE_RECOMMENDLIST:
				ServerHttpResponseLiveFeatureListEntity featureListEntity = new ServerHttpResponseLiveFeatureListEntity(requestEntity.getHttpRequestCode());
				featureListEntity.setResultCode(resultCode);
				featureListEntity.setResultMsg(resultMsg);
				featureListEntity.setRequestEntity(requestEntity);
				parent.owner.onFeatureListResponse(featureListEntity);
				break;
			case HTTPREQUESTCODE_LIVE_DELETE:
				// The last three codes have no dedicated response class and use the base response
				// entity.
				ServerHttpResponseBaseEntity deleteliveEntity = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
				deleteliveEntity.setResultCode(resultCode);
				deleteliveEntity.setResultMsg(resultMsg);
				deleteliveEntity.setRequestEntity(requestEntity);
				parent.owner.onLiveResponse(deleteliveEntity);
				break;
			case HTTPREQUESTCODE_LIVE_UPDATECOVER:
				ServerHttpResponseBaseEntity updateCoverEntity = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
				updateCoverEntity.setResultCode(resultCode);
				updateCoverEntity.setResultMsg(resultMsg);
				updateCoverEntity.setRequestEntity(requestEntity);
				parent.owner.onErrorResponse(updateCoverEntity);
				break;
			case HTTPREQUESTCODE_LIVE_SWITCHSOUND:
				ServerHttpResponseBaseEntity switchSoundEntity = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
				switchSoundEntity.setResultCode(resultCode);
				switchSoundEntity.setResultMsg(resultMsg);
				switchSoundEntity.setRequestEntity(requestEntity);
				parent.owner.onDeleteResponse(switchSoundEntity);
				break;
		}
	}
}
