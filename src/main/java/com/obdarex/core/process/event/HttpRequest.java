/*
 * Describes an HTTP request under code 393217. It holds a url, a method and a header map as given,
 * a MediaKind stored as handler, and an HttpUploadTask stored as response. Each field has a plain
 * getter and setter and stays null until set. The headers map is held as passed, so later changes
 * by the caller show through getHeaders.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.types.MediaFormatUtil.MediaKind;
import com.obdarex.sdk.http.HttpUploadTask;

import java.util.Map;

public class HttpRequest extends RequestBundle {
    private String url;
    private String method;
    private Map<String, String> headers;
    private MediaKind handler;
    private HttpUploadTask response;

    public HttpRequest() {
        super(393217);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public MediaKind getHandler() {
        return handler;
    }

    public void setHandler(MediaKind handler) {
        this.handler = handler;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public HttpUploadTask getResponse() {
        return response;
    }

    public void setResponse(HttpUploadTask response) {
        this.response = response;
    }
}
