package com.obdarex.sdk.http.request;

import java.util.Map;

/**
 * A download request for AsyncLoader: the URL, the headers, and the local path the file
 * is saved to.
 */
public class HttpRequest {
    private String url;
    private String savePath;
    private Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
