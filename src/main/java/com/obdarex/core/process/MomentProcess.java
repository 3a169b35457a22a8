/*
 * Serves moment requests for BaseProcessor. Each request bundle is handled on the processor's
 * executor by building an HTTP call and sending it through the secondary executor. The result is
 * posted back onto the executor, where onMomentResponse turns it into one event per request code.
 * One HTTP callback serves all three calls. A network failure becomes a base response carrying the
 * failure code and the original request, so it still produces an event, but without the typed
 * payload. Result codes consumed by NetErrors produce no event.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.MomentPageResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.MomentUnreadResponse;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseMomentNotifyEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseMomentUnReadEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;

/**
 * Moments: 1179649 pages a user's moments (answer MomentPageResponse, group id = the user, total
 * count = the cursor asked for), 1179650 sets whether comments on my moments notify me (answer
 * FlagResponse, flag = notifications on), 1179651 asks how many moment notices are unread (answer
 * MomentUnreadResponse carrying the count).
 */
class MomentProcess extends BaseProcessor {

    private final HttpCallback httpListener = new HttpCallback() {
        @Override
        public void onResponse(final ServerHttpResponseBaseEntity response) {
            if (!NetErrors.handleErrorCode(response.getResultCode(), response.getResultMsg())) {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        onMomentResponse(response);
                    }
                });
            }
        }

        @Override
        public void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e) {
            NetErrors.handleSocketTimeout(e);
            // The failed request is attached so that onMomentResponse can still read uid, time or
            // notifyType back from it.
            final ServerHttpResponseBaseEntity response = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
            response.setResultCode(resultCode);
            response.setResultMsg(resultMsg);
            response.setRequestEntity(request);
            execute(new Runnable() {
                @Override
                public void run() {
                    onMomentResponse(response);
                }
            });
        }
    };

    public MomentProcess(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
    }

    @Override
    protected void initFields() {
        messageCodes.add(1179649);
        messageCodes.add(1179650);
        messageCodes.add(1179651);
    }

    @Override
    public void onMessage(final RequestBundle request) {
        if (request != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Types outside the three registered codes fall through and do nothing.
                    switch (request.getRequestType()) {
                        case 1179649:
                            requestMoments(request);
                            break;
                        case 1179650:
                            requestNotifyType(request);
                            break;
                        case 1179651:
                            requestUnread();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void requestMoments(RequestBundle request) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_MOMENTLIST.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", request.getUid());
        params.put("time", request.getTime());
        // The page size is fixed at 20. The uid and time values are sent as the bundle gives them.
        params.put("size", 20);
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    private void requestNotifyType(RequestBundle request) {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_MOMENTNOTIFY.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The notify type is sent as given. When the answer is not a typed notify entity,
        // onMomentResponse falls back to this value.
        params.put("notifyType", request.getNotifyType());
        entity.setRequestParams(params);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    private void requestUnread() {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_MOMENTUNREAD.ordinal());
        entity.setRequestParams(new HashMap<String, Object>());
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    private void onMomentResponse(ServerHttpResponseBaseEntity response) {
        // The request entity is read before branching, because the list and notify answers fill
        // their events from what was sent.
        ServerHttpRequestBaseEntity request = response.getRequestEntity();
        if (response.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_MOMENTLIST.ordinal()) {
            MomentPageResponse event = new MomentPageResponse();
            event.setUserId(userId);
            event.setResultCode(response.getResultCode());
            event.setResultMsg(response.getResultMsg());
            // The uid and time in the event come from the request, not the answer, so even a
            // failed page tells the screen which page it was.
            event.setUid(request.getLongRequestValue("uid"));
            event.setTime(request.getLongRequestValue("time"));
            // Moments are only set from a feed pull entity. Any other response class, including
            // the one built for a failure, leaves them unset.
            if (response instanceof ServerHttpResponseFeedPullDataEntity) {
                event.setMoments(((ServerHttpResponseFeedPullDataEntity) response).getResources());
            }
            dispatchEvent(event);
        } else if (response.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_MOMENTNOTIFY.ordinal()) {
            FlagResponse event = new FlagResponse();
            event.setUserId(userId);
            event.setResultCode(response.getResultCode());
            event.setResultMsg(response.getResultMsg());
            // The server's notify type is used when the answer is typed; otherwise the requested
            // value is used. The flag is true only for type 0, so notifyType 0 gives true and 1
            // gives false.
            long notifyType = response instanceof ServerHttpResponseMomentNotifyEntity
                    ? ((ServerHttpResponseMomentNotifyEntity) response).getNotifyType()
                    : request.getLongRequestValue("notifyType");
            event.setFlag(notifyType == 0);
            // Kept where the moment settings screen reads it.
            if (response.getResultCode() == 0) {
                openDatabase().setLongValue("moment_notifytype", notifyType);
            }
            dispatchEvent(event);
        } else if (response.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_MOMENTUNREAD.ordinal()) {
            MomentUnreadResponse event = new MomentUnreadResponse();
            event.setUserId(userId);
            event.setResultCode(response.getResultCode());
            event.setResultMsg(response.getResultMsg());
            // The unread count is only set for the typed unread entity. Any other class dispatches
            // the event without one.
            if (response instanceof ServerHttpResponseMomentUnReadEntity) {
                event.setUnreadCount(((ServerHttpResponseMomentUnReadEntity) response).getCount());
            }
            dispatchEvent(event);
        }
    }

    /**
     * With a null executor, or one that throws on execute, the result is dropped and logged.
     */
    private void execute(Runnable task) {
        if (executor != null) {
            try {
                executor.execute(task);
            } catch (Exception e) {
                Logger.error(tag, "momentpc shutdown!");
            }
        }
    }
}
