/*
 * Downloads one image for the pipeline on a fetcher thread and follows redirects in its own loop.
 * The login token and device id headers go only to URLs on the original host, and when they are
 * sent, automatic redirects are turned off so each hop is checked again. The response stream goes
 * to onResponse and any exception goes to onFailure.
 */
package com.obdarex.withu.fresco;

import android.net.Uri;

import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

class FetchTask implements Runnable {
    final FetchState state;
    final NetworkFetcher.Callback callback;
    final ThreadPoolNetworkFetcher fetcher;

    // Same default limit as HttpURLConnection uses for the redirects it follows itself.
    private static final int MAX_REDIRECTS = 20;

    FetchTask(ThreadPoolNetworkFetcher fetcher, FetchState state, NetworkFetcher.Callback callback) {
        this.fetcher = fetcher;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void run() {
        Uri origin = state.getUri();
        String scheme = origin.getScheme();
        String uri = origin.toString();
        HttpURLConnection conn = null;
        int redirects = 0;
        while (true) {
            String newScheme;
            try {
                // The check is always against the first URI, not the previous hop, so once a
                // redirect leaves the host no later hop gets credentials.
                boolean sendCredentials = isSameOrigin(origin, Uri.parse(uri));
                conn = HttpRequestHelper.openConnection(uri);
                LoginUserInfo userInfo = LoginUserManager.getInstance().getUser();
                if (userInfo != null && sendCredentials) {
                    conn.setInstanceFollowRedirects(false);
                    conn.addRequestProperty("token", userInfo.token);
                    conn.addRequestProperty("deviceId", userInfo.deviceId);
                }
                conn.addRequestProperty("os", HttpRequestHelper.osInfo);
                conn.addRequestProperty("appVersion", HttpRequestHelper.appVersion);
                conn.addRequestProperty("appCode", "withu");
                conn.addRequestProperty("appid", "YOUR_APP_ID");
                String location = conn.getHeaderField("Location");
                uri = location == null ? null : new URL(conn.getURL(), location).toString();
                newScheme = uri == null ? null : Uri.parse(uri).getScheme();
                // A redirect that is not followed by the connection itself is opened again
                if (uri == null || (conn.getInstanceFollowRedirects() && newScheme.equals(scheme))) {
                    // onResponse runs inside the try with length -1 (unknown), so it finishes
                    // before the finally block disconnects.
                    InputStream is = conn.getInputStream();
                    this.callback.onResponse(is, -1);
                    return;
                }
            } catch (Exception e) {
                this.callback.onFailure(e);
                return;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The counter rises after each redirect, so 20 are followed and the 21st fails.
            if (++redirects > MAX_REDIRECTS) {
                this.callback.onFailure(new ProtocolException("Too many redirects: " + redirects));
                return;
            }
            scheme = newScheme;
        }
    }

    private static boolean isSameOrigin(Uri origin, Uri target) {
        String host = origin.getHost();
        if (host == null || !host.equalsIgnoreCase(target.getHost())) {
            return false;
        }
        return "https".equalsIgnoreCase(target.getScheme())
                || String.valueOf(origin.getScheme()).equalsIgnoreCase(target.getScheme());
    }
}
