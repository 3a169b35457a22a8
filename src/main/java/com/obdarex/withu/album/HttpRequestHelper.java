/*
 * Builds an HttpRequest for the given URL, attaches session and client headers, and runs it on the
 * album executor, which reports back through the supplied Downloader callback.
 */
package com.obdarex.withu.album;

import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.sdk.download.Downloader;
import com.obdarex.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestHelper {
    public static void sendRequest(String url, String requestBody, Downloader.Callback callback) {
        HttpRequest requestEntity = new HttpRequest();
        requestEntity.setUrl(url);
        requestEntity.setSavePath(requestBody);
        LoginUserInfo userInfo = LoginUserManager.getInstance().getUser();
        Map<String, String> headers = new HashMap<>();
        // Without a logged-in user the token and deviceId headers are left out; the four client
        // headers below are still sent.
        if (userInfo != null) {
            headers.put("token", userInfo.token);
            headers.put("deviceId", userInfo.deviceId);
        }
        // Fully qualified because the core helper shares this class's simple name; its static
        // fields supply the client values.
        headers.put("os", com.obdarex.core.httprequest.HttpRequestHelper.osInfo);
        headers.put("appVersion", com.obdarex.core.httprequest.HttpRequestHelper.appVersion);
        headers.put("channelId", com.obdarex.core.httprequest.HttpRequestHelper.channelId);
        headers.put("deviceType", com.obdarex.core.httprequest.HttpRequestHelper.deviceType);
        requestEntity.setHeaders(headers);
        AlbumManager.getInstance().getExecutor().execute(requestEntity, callback);
    }
}
