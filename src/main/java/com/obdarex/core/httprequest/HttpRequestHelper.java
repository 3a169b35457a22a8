/*
 * Prepares and sends every request built from an HttpRequestCode. send fills in the method, URL
 * and response entity from the request's code, merges a fixed set of headers, and passes the
 * request to HttpManager. The device, version and channel header values are computed once when the
 * class loads, and the error text for code 999 is registered at the same time.
 */
package com.obdarex.core.httprequest;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.util.ChannelUtils;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.HttpConnectionFactory;
import com.obdarex.sdk.http.HttpManager;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 正式的网络请求由这类处理
 */
public class HttpRequestHelper {
    public static String osInfo;
    public static String appVersion;
    public static String deviceType;
    public static String channelId;

    static {
        // osInfo is the platform word followed by manufacturer, model and release, separated by
        // spaces; it is reused in the User-Agent header.
        StringBuilder sb = new StringBuilder();
        sb.append("android").append(" ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" ").append(Build.VERSION.RELEASE);
        osInfo = sb.toString();
        try {
            // If the package lookup fails, appVersion stays null for both the appVersion and
            // User-Agent headers.
            appVersion = CoreApplication.getInstance().getPackageManager().getPackageInfo(CoreApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The mask keeps only the size bits of screenLayout. Large and extra-large layouts count
        // as tablet ("2"); small, normal and undefined count as phone ("1").
        int screenSize = (CoreApplication.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // 手机类型为平板
            deviceType = "2";
        } else {
            // 手机类型为手机
            deviceType = "1";
        }
        channelId = ChannelUtils.getChannelId(CoreApplication.getInstance().getApplicationContext());

        HttpManager.getInstance(CoreApplication.getInstance()).setErrorMessage(999, "网络状态不佳，请稍后重试");

    }

    /**
     * A null request is ignored. The header map is the request's own when present, so headers set
     * by the caller are kept unless a name written below overwrites them.
     */
    private static void addCommonHeaders(ServerHttpRequestBaseEntity httpRequest) {
        if (httpRequest != null) {
            HttpRequestCode requestCode = HttpRequestCode.fromOrdinal(httpRequest.getHttpRequestCode());
            httpRequest.setRequestIsPost(requestCode.isPost());
            httpRequest.setRequestUrl(requestCode.getUrl());
            httpRequest.setResponseBaseEntity(requestCode.getResponseEntity());

            Map<String, String> headers = httpRequest.getHeaderParams();
            if (null == headers)
                headers = new HashMap<String, String>();
            LoginUserInfo loginUserInfo = LoginUserManager.getInstance().getUser();
            if (null != loginUserInfo) {
                // String.valueOf turns a null token or device id into the text "null" rather than
                // leaving the header out; with no logged-in user, both headers are omitted.
                headers.put("token", String.valueOf(loginUserInfo.token));
                headers.put("deviceId", String.valueOf(loginUserInfo.deviceId));
            }
            headers.put("channelId", channelId);
            headers.put("os", osInfo);
            headers.put("appVersion", appVersion);
            headers.put("deviceType", deviceType);
            headers.put("User-Agent", osInfo + ";" + appVersion + ";" + channelId);
            Locale locale = CoreApplication.getInstance().getResources().getConfiguration().locale;
            if (null != locale && null != locale.getLanguage()) {
                headers.put("Accept-Language", locale.getLanguage().toString());
            }
            headers.put("appCode", "withu");
            headers.put("appid", "10000");
            Map<String, Object> paramsMap = httpRequest.getRequestParams();
            if (paramsMap != null) {
                // gid is copied from the params to the headers only when it parses as a long: 42
                // is sent, while "42a" or a number beyond the long range is dropped.
                if (paramsMap.get("gid") != null) {
                    // 仅当gid为数字时才加入请求头
                    try {
                        Long.valueOf(paramsMap.get("gid").toString());
                        headers.put("gid", paramsMap.get("gid").toString());
                    } catch (NumberFormatException e) {
                    }

                }
            }

            httpRequest.setHeaderParams(headers);
        }
    }

    /**
     * 服务器发送到连接请求
     *
     * @param threadPool   执行请求的线程池
     * @param httpRequest  请求实体
     * @param httpCallback 请求回调
     */
    public static void send(ExecutorService threadPool, ServerHttpRequestBaseEntity httpRequest,
                            HttpCallback httpCallback) {
        //添加公共字段
        addCommonHeaders(httpRequest);
        // addCommonHeaders must run first, since it also sets the URL and response entity this
        // call relies on.
        HttpManager.getInstance(CoreApplication.getInstance()).sendRequest(threadPool, httpRequest, httpCallback);

    }

    /**
     * 获取http连接信息
     *
     * @return http连接
     */
    public static HttpURLConnection openConnection(String router) {
        return HttpConnectionFactory.openConnection(router);
    }
}
