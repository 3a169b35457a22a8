/*
 * Builds an HttpRequest from a url, method, media kind and optional headers, then passes it to the
 * same ProcessManager dispatch used for RequestBundles.
 */
package com.obdarex.core.process.command;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.HttpRequest;
import com.obdarex.core.process.types.MediaFormatUtil.MediaKind;

import java.util.Map;

public class ProcessRequestSender {
    public static void sendRequest(String url, String method, MediaKind mediaKind, Map<String, String> headers) {
        HttpRequest hr = new HttpRequest();
        hr.setUrl(url);
        hr.setMethod(method);
        hr.setHandler(mediaKind);
        // Null headers skip the setter, leaving the request's own default header value in place.
        if (headers != null) {
            hr.setHeaders(headers);
        }
        ProcessManager.getInstance().dispatchRequest(hr);
    }
}
