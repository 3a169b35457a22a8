/*
 * Runs API requests on a thread pool through one shared OkHttp client. sendRequest wraps execute
 * in a task. execute builds the call with buildRequest and runs it blocking; it then either parses
 * the body into the request's response entity or reports failure, and always closes the response.
 * The single instance, its client and the error-message map are shared by every caller, and
 * HttpUploadTask reuses the client.
 */
package com.obdarex.sdk.http;

import android.content.Context;

import com.obdarex.sdk.SdkConfig;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.LogUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends API requests over HTTP: GET with the parameters in the query, POST as a url-encoded
 * form; list values go comma-joined. The request's response entity parses the body and goes to
 * the callback; a network failure or an HTTP error status goes to onFailure with code 999.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    /** Result code of a request that got no usable answer. */
    static final int CODE_NETWORK = 999;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HttpManager instance;

    private final OkHttpClient client;
    /**
     * Starts threads as needed and reuses idle ones, so many requests can run at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Guarded by its own lock, since setErrorMessage may run while pool threads read the map.
     */
    private final Map<Integer, String> errorMessages = new HashMap<Integer, String>();

    private HttpManager(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(HttpConnectionFactory.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConnectionFactory.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConnectionFactory.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Synchronized on the class so that two first callers cannot create two instances.
     */
    public static synchronized HttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpManager(context);
        }
        return instance;
    }

    OkHttpClient getClient() {
        return client;
    }

    /**
     * The text handed to onFailure for a result code.
     */
    public void setErrorMessage(int resultCode, String message) {
        synchronized (errorMessages) {
            errorMessages.put(resultCode, message);
        }
    }

    String getErrorMessage(int resultCode) {
        synchronized (errorMessages) {
            // Null when no text was set for the code.
            return errorMessages.get(resultCode);
        }
    }

    /**
     * Runs the request on threadPool, or on the manager's own pool when threadPool is null.
     */
    public void sendRequest(ExecutorService threadPool, final ServerHttpRequestBaseEntity request,
                            final HttpCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                execute(request, callback);
            }
        };
        if (threadPool != null) {
            threadPool.execute(task);
        } else {
            executor.execute(task);
        }
    }

    void execute(ServerHttpRequestBaseEntity request, HttpCallback callback) {
        long start = System.currentTimeMillis();
        Response response = null;
        try {
            // Blocks this pool thread until the whole exchange is done.
            response = client.newCall(buildRequest(request)).execute();
            if (SdkConfig.needHttpTrace) {
                LogUtil.log(TAG, request.getRequestUrl() + " " + response.code() + " "
                        + (System.currentTimeMillis() - start) + "ms");
            }
            // Any status outside 200-299 fails with code 999 and an IOException such as "HTTP 404
            // Not Found"; the body is not parsed.
            if (!response.isSuccessful()) {
                if (callback != null) {
                    callback.onFailure(request, CODE_NETWORK, getErrorMessage(CODE_NETWORK),
                            new IOException("HTTP " + response.code() + " " + response.message()));
                }
                return;
            }
            ServerHttpResponseBaseEntity entity = request.getResponseBaseEntity();
            // When the request supplies no entity, a base entity keyed by the request's code
            // parses the body.
            if (entity == null) {
                entity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
            }
            entity.setRequestEntity(request);
            // The body is read here, before the finally block closes the response.
            entity.parseHttpEntity(response.body());
            if (callback != null) {
                callback.onResponse(entity);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, request.getRequestUrl() + " failed: " + e);
            if (callback != null) {
                callback.onFailure(request, CODE_NETWORK, getErrorMessage(CODE_NETWORK), e);
            }
        } finally {
            // Closing returns the connection to the client's pool, on success and failure alike.
            if (response != null) {
                response.close();
            }
        }
    }

    static Request buildRequest(ServerHttpRequestBaseEntity request) {
        Request.Builder builder = new Request.Builder();
        Map<String, String> headers = request.getHeaderParams();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    // header replaces an earlier value of the same name; null keys or values are
                    // skipped.
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        Map<String, Object> params = request.getRequestParams();
        // For POST, the parameters go only in the form body, not in the URL.
        if (request.isRequestIsPost()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    String value = paramValue(param.getValue());
                    // A null value is left out: {"a": null} sends no field a.
                    if (param.getKey() != null && value != null) {
                        form.add(param.getKey(), value);
                    }
                }
            }
            builder.url(request.getRequestUrl()).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse.
            HttpUrl.Builder url = HttpUrl.get(request.getRequestUrl()).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    String value = paramValue(param.getValue());
                    if (param.getKey() != null && value != null) {
                        // {"ids": [1, 2, 3]} adds ids with the text 1,2,3, which the builder then
                        // encodes.
                        url.addQueryParameter(param.getKey(), value);
                    }
                }
            }
            builder.url(url.build()).get();
        }
        return builder.build();
    }

    /**
     * A collection becomes its items joined with ","; null stays null (the parameter is left
     * out); anything else is its text.
     */
    static String paramValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Collection) {
            // [1, 2, 3] gives "1,2,3"; an empty collection gives "", so the parameter is sent
            // empty; a null item becomes "null".
            StringBuilder sb = new StringBuilder();
            Iterator<?> it = ((Collection<?>) value).iterator();
            while (it.hasNext()) {
                sb.append(it.next());
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            return sb.toString();
        }
        // A Map or an array is not a Collection, so it goes through String.valueOf.
        return String.valueOf(value);
    }
}
