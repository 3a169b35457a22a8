package com.obdarex.sdk.http.request;

import java.util.Map;

/**
 * A download request for AsyncLoader: the URL, the headers, and as body the local path the file
 * is saved to.
 */
public class HttpRequest {
    private String url;
    private String body;
    private Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
