/*
 * Sends one token refresh request built from the cached refresh token and passes LoginUserManager
 * as the callback. The manager's onResponse and onFailure clear its refreshing flag.
 */
package com.obdarex.core.login.provider;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 使用refreshToken发起token刷新请求。
 */

class RefreshTask implements Runnable {
    final LoginUserManager                  owner;

    RefreshTask(LoginUserManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        ServerHttpRequestBaseEntity httpRequestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_USERREFRESH
                .ordinal());
        Map<String, Object> params = new HashMap<String, Object>();
        // Reads cachedUser without taking the manager's lock. loadData starts this task only after
        // checking that refreshToken is non-empty.
        params.put("refreshToken", owner.cachedUser.refreshToken);
        httpRequestEntity.setRequestParams(params);
        HttpRequestHelper.send(Executors.newFixedThreadPool(1), httpRequestEntity, owner);
    }
}
