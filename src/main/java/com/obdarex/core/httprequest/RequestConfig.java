/*
 * Describes one endpoint: its relative path, whether it uses POST, and the response class to
 * build. buildUrl joins the path onto an address taken from HttpConfigManager.
 * createResponseEntity makes an instance of the response class for the code given to
 * setRequestCode, so that code must be set before either method is used.
 */
package com.obdarex.core.httprequest;

import android.text.TextUtils;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 接口请求参数类 :
 * requestIsPost 是否是Post方式请求
 * responseClass  请求的返回结果配置类 必须是
 *
 * @see com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity 的子类
 */
public class RequestConfig {
    public String path;                       //接口请求的相对路径
    public boolean requestIsPost = true;      //是否是post方式请求
    public Class<? extends ServerHttpResponseBaseEntity> responseClass = ServerHttpResponseBaseEntity.class; //回调处理类
    /**
     * Zero until setRequestCode is called; both buildUrl and createResponseEntity read it.
     */
    private int requestCode;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String buildUrl() {
        StringBuilder urlSb = null;
        // The config request goes to the base address, because the api address is what that
        // request itself delivers. Every other code uses the current api address, falling back to
        // a fixed one when it is empty.
        if (requestCode == HttpRequestCode.HTTPREQUESTCODE_CONFIG_COMMONS.ordinal()) {
            urlSb = new StringBuilder(HttpConfigManager.getInstance().getBaseUrl());
        } else {
            if (!TextUtils.isEmpty(HttpConfigManager.getInstance().getApiUrl())) {
                urlSb = new StringBuilder(HttpConfigManager.getInstance().getApiUrl());
            } else {
                urlSb = new StringBuilder("https://api.vendor.example");
            }
        }
        // The path is appended as is, with no separator added between address and path.
        urlSb.append(this.path);

        return urlSb.toString();
    }

    /**
     * Needs a public constructor that takes one int, and passes the request code to it. Any
     * reflective failure is printed and null is returned, so callers get no entity in that case.
     */
    public ServerHttpResponseBaseEntity createResponseEntity() {
        Class<?>[] paramTypes = new Class<?>[]{int.class};
        Object[] paramValues = new Object[]{requestCode};
        try {
            responseClass.getConstructors();
            Constructor<? extends ServerHttpResponseBaseEntity> constructor = responseClass.getConstructor(paramTypes);
            return constructor.newInstance(paramValues);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The shorter constructors default to POST and to the base response class.
     */
    public RequestConfig(String path) {
        this(path, true);
    }

    public RequestConfig(String path, boolean isPost) {
        this(path, isPost, ServerHttpResponseBaseEntity.class);
    }

    public RequestConfig(String path, Class<? extends ServerHttpResponseBaseEntity> clazz) {
        this(path, true, clazz);
    }

    public RequestConfig(String path, boolean isPost, Class<? extends ServerHttpResponseBaseEntity> clazz) {
        this.path = path;
        this.requestIsPost = isPost;
        this.responseClass = clazz;
    }

}
