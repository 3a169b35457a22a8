/*
 * Opens an HttpURLConnection for a URL with a 15 s connect timeout and a 30 s read timeout.
 */
package com.obdarex.sdk.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens plain HttpURLConnections with the sdk's timeouts.
 */
public class HttpConnectionFactory {

    /**
     * In milliseconds; HttpManager gives its OkHttp client the same values.
     */
    static final int CONNECT_TIMEOUT = 15000;
    static final int READ_TIMEOUT = 30000;

    public static HttpURLConnection openConnection(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            return conn;
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad URL also surfaces as this
            // unchecked exception.
            throw new IllegalArgumentException("cannot open " + url, e);
        }
    }
}
