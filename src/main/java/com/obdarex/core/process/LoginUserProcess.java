/*
 * Handles the login user's notification settings for BaseProcessor. A request bundle is picked up
 * on the processor's executor and turned into an HTTP call sent through the secondary executor.
 * The HTTP result is then posted back onto the executor and dispatched as an event. Reading the
 * config and updating it share one callback, which tells the two apart by request code. Failures
 * are turned into a response carrying the failure code, so the screen still gets an event; only
 * result codes that NetErrors handles produce none.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.event.ItemPageResponse;
import com.obdarex.core.process.event.ProfileResponse;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.UserProfileRequest;
import com.obdarex.core.process.httpentity.ConfigItem;
import com.obdarex.core.process.httpentity.ServerHttpResponseLoginUserGetConfigEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;

/**
 * The login user's notification settings: 589827 reads them from the server (answer
 * ProfileResponse 32771), 589828 changes one switch (answer ItemPageResponse 32773, whose page
 * index names the switch the screen asked for).
 */
class LoginUserProcess extends BaseProcessor {

    private final HttpCallback httpListener = new HttpCallback() {
        @Override
        public void onResponse(final ServerHttpResponseBaseEntity response) {
            if (!NetErrors.handleErrorCode(response.getResultCode(), response.getResultMsg())) {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        onConfigResponse(response);
                    }
                });
            }
        }

        @Override
        public void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e) {
            NetErrors.handleSocketTimeout(e);
            // A response is built from the failed request so that onConfigResponse can treat
            // failures like answers, since it branches on the request code and reads the extra
            // param from the request entity. It is a base entity, so no profile is attached.
            final ServerHttpResponseBaseEntity response = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
            response.setResultCode(resultCode);
            response.setResultMsg(resultMsg);
            response.setRequestEntity(request);
            execute(new Runnable() {
                @Override
                public void run() {
                    onConfigResponse(response);
                }
            });
        }
    };

    public LoginUserProcess(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
    }

    @Override
    protected void initFields() {
        // These are the two request types this processor registers for. onMessage tells them apart
        // only by the first code and by the bundle's class.
        messageCodes.add(589827);
        messageCodes.add(589828);
    }

    @Override
    public void onMessage(final RequestBundle request) {
        if (request != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Any bundle other than 589827 that is a UserProfileRequest goes to the update
                    // path. One that is neither is ignored.
                    if (request.getRequestType() == 589827) {
                        requestConfig();
                    } else if (request instanceof UserProfileRequest) {
                        updateConfig((UserProfileRequest) request);
                    }
                }
            });
        }
    }

    private void requestConfig() {
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LOGINUSERGETCONFIG.ordinal());
        // The read sends no arguments, only an empty parameter map.
        entity.setRequestParams(new HashMap<String, Object>());
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    /**
     * Only the switches set on the item are sent; the page index travels as the extra param.
     */
    private void updateConfig(UserProfileRequest request) {
        ConfigItem item = request.getProfile();
        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_LOGINUSERUPDATECONFIG.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A negative value leaves a switch out of the request. For tongzhi 1, xiangling -1 and
        // zendong 0, the params are {tongzhi: 1, zendong: 0}. A null item sends an empty map.
        if (item != null) {
            if (item.getTongzhi() >= 0) {
                params.put("tongzhi", item.getTongzhi());
            }
            if (item.getXiangling() >= 0) {
                params.put("xiangling", item.getXiangling());
            }
            if (item.getZendong() >= 0) {
                params.put("zendong", item.getZendong());
            }
        }
        entity.setRequestParams(params);
        // The whole request bundle rides along as the extra param. onConfigResponse takes it back
        // from the response's request entity to fill the answer event.
        entity.setExtraParam(request);
        HttpRequestHelper.send(secondaryExecutor, entity, httpListener);
    }

    private void onConfigResponse(ServerHttpResponseBaseEntity response) {
        if (response.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_LOGINUSERGETCONFIG.ordinal()) {
            ProfileResponse event = new ProfileResponse();
            event.setUserId(userId);
            event.setResultCode(response.getResultCode());
            event.setResultMsg(response.getResultMsg());
            // Only the typed config entity carries a profile. An answer of any other class, such
            // as the one built in onFailure, dispatches the event with no profile.
            if (response instanceof ServerHttpResponseLoginUserGetConfigEntity) {
                event.setProfile(((ServerHttpResponseLoginUserGetConfigEntity) response).getUserConfig());
            }
            dispatchEvent(event);
        } else if (response.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_LOGINUSERUPDATECONFIG.ordinal()) {
            ItemPageResponse event = new ItemPageResponse();
            event.setUserId(userId);
            event.setResultCode(response.getResultCode());
            event.setResultMsg(response.getResultMsg());
            // Without a request entity or a UserProfileRequest extra, the event is sent with only
            // the user id and the result.
            Object extra = response.getRequestEntity() != null ? response.getRequestEntity().getExtraParam() : null;
            if (extra instanceof UserProfileRequest) {
                // The page index is filled from the bundle's user id, and the page info with the
                // same item that was sent.
                event.setPageIndex(((UserProfileRequest) extra).getUserId());
                event.setPageInfo(((UserProfileRequest) extra).getProfile());
            }
            dispatchEvent(event);
        }
    }

    /**
     * With a null executor, or one whose execute throws, the task is dropped after logging.
     */
    private void execute(Runnable task) {
        if (executor != null) {
            try {
                executor.execute(task);
            } catch (Exception e) {
                Logger.error(tag, "loginuserpc shutdown!");
            }
        }
    }
}
