package com.obdarex.core.resource;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.resource.http.ServerHttpResponseResourceListIncrementEntity;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;

/**
 * Loads the resource categories (emoji and sticker packs) from the server into ResourceCache. Each
 * load asks only for what changed since the lastAccessTime of the previous one.
 */
public class ResourceManager {
    private static final HttpCallback callback = new HttpCallback() {
        @Override
        public void onResponse(ServerHttpResponseBaseEntity response) {
            if (response instanceof ServerHttpResponseResourceListIncrementEntity && response.getResultCode() == 0) {
                ServerHttpResponseResourceListIncrementEntity entity = (ServerHttpResponseResourceListIncrementEntity) response;
                ResourceCache.putAll(entity.getClassifies(), entity.getLastAccessTime());
            }
        }

        @Override
        public void onFailure(ServerHttpRequestBaseEntity request, int resultCode, String resultMsg, Exception e) {
        }
    };

    /**
     * Loads the categories unless this run already holds them.
     */
    public static void prepare() {
        if (ResourceCache.isEmpty()) {
            loadResources();
        }
    }

    public static void loadResources() {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_RESOURCELIST.ordinal());
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastAccessTime", ResourceCache.getLastAccessTime());
        request.setRequestParams(params);
        HttpRequestHelper.send(null, request, callback);
    }
}
