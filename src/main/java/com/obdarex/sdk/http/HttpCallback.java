package com.obdarex.sdk.http;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Result of an API request, called on the thread that ran the request.
 */
public interface HttpCallback {

    /**
     * The server answered; the entity has parsed the body ("c" is in getResultCode()).
     */
    void onResponse(ServerHttpResponseBaseEntity response);

    /**
     * No usable answer: the request failed on the network or the server answered with an HTTP
     * error status.
     */
    void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e);
}
