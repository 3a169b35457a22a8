package com.obdarex.sdk.http.entity;

import java.util.Map;

/**
 * One API request: its request code, URL, GET or POST, headers and parameters, the response
 * entity that will parse the answer, and a free extra value the caller gets back with the
 * response.
 */
public class ServerHttpRequestBaseEntity {

    protected int mHttpRequestCode;
    private boolean mRequestIsPost = true;
    private String mRequestUrl;
    private Map<String, String> mHeaderParams;
    private Map<String, Object> mRequestParams;
    private ServerHttpResponseBaseEntity mResponseBaseEntity;
    private Object mExtraParam;

    public ServerHttpRequestBaseEntity(int httpRequestCode) {
        mHttpRequestCode = httpRequestCode;
    }

    public int getHttpRequestCode() {
        return mHttpRequestCode;
    }

    public boolean isRequestIsPost() {
        return mRequestIsPost;
    }

    public void setRequestIsPost(boolean requestIsPost) {
        mRequestIsPost = requestIsPost;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public Map<String, String> getHeaderParams() {
        return mHeaderParams;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        mHeaderParams = headerParams;
    }

    public Map<String, Object> getRequestParams() {
        return mRequestParams;
    }

    public void setRequestParams(Map<String, Object> requestParams) {
        mRequestParams = requestParams;
    }

    /**
     * The parameter's text, or null when it is not set.
     */
    public String getStringRequestValue(String key) {
        Object value = mRequestParams == null ? null : mRequestParams.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * The parameter as a number; 0 when it is not set or not a number.
     */
    public long getLongRequestValue(String key) {
        Object value = mRequestParams == null ? null : mRequestParams.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public int getIntRequestValue(String key) {
        return (int) getLongRequestValue(key);
    }

    public ServerHttpResponseBaseEntity getResponseBaseEntity() {
        return mResponseBaseEntity;
    }

    public void setResponseBaseEntity(ServerHttpResponseBaseEntity responseBaseEntity) {
        mResponseBaseEntity = responseBaseEntity;
    }

    public Object getExtraParam() {
        return mExtraParam;
    }

    public void setExtraParam(Object extraParam) {
        mExtraParam = extraParam;
    }

    @Override
    public String toString() {
        return "ServerHttpRequestBaseEntity [mHttpRequestCode=" + mHttpRequestCode
                + ", mRequestUrl=" + mRequestUrl + ", mRequestParams=" + mRequestParams + "]";
    }
}
