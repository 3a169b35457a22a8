/*
 * Sends request entities whose answers need no handling. One eagerly created shared instance sends
 * them and serves as the HTTP callback for every one, and responses and failures are only logged.
 */
package com.obdarex.core.process;

import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.process.entity.RequestEntity;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Sends an HTTP request entity that needs no answer beyond its result code, which is only logged.
 */
public class RequestManager implements HttpCallback {
    private static final String TAG = RequestManager.class.getSimpleName();
    private static final RequestManager instance = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void sendRequest(RequestEntity request) {
        // No executor is passed to the helper, and the entity comes from the request wrapper.
        HttpRequestHelper.send(null, request.getHttpEntity(), this);
    }

    @Override
    public void onResponse(ServerHttpResponseBaseEntity response) {
        // Result codes that NetErrors handles are not logged here. Others log the request code
        // with its result.
        if (!NetErrors.handleErrorCode(response.getResultCode(), response.getResultMsg())) {
            Logger.info(TAG, "request " + response.getHttpRequestCode() + " : " + response.getResultCode());
        }
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e) {
        // Failures bypass NetErrors entirely, including the socket timeout handling the processors
        // call.
        Logger.info(TAG, "request " + request.getHttpRequestCode() + " failed : " + resultCode + " " + resultMsg);
    }
}
