/*
 * Runs one resumable upload on the calling thread using HttpManager's shared OkHttp client. When a
 * process URL is set, run first asks queryOffset for the server's offset. It then builds the
 * multipart body with a FileRequestBody given this task, the file and that offset, posts it and
 * turns the JSON answer into one onComplete. cancel sets a flag and cancels whichever call is
 * stored in call, either the offset query or the upload. run checks the flag between steps, so a
 * canceled task calls nothing back.
 */
package com.obdarex.sdk.http;

import android.text.TextUtils;

import com.obdarex.sdk.SdkConfig;
import com.obdarex.sdk.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one file as multipart/form-data: the fields "key" (the task's tag) and "offset",
 * then the file part under the FilePart's field name. With a process URL the server is asked
 * first, by GET processUrl?key=tag, how many bytes it already holds ({"c":0,"d":{"offset":N}}),
 * and only the rest of the file is sent. The server answers {"c":0,"m":"","d":{"url":"/p/..."}}.
 */
public class HttpUploadTask implements Runnable {
    public static final String TAG = "HttpUploadTask";

    public interface UploadCallback {
        void onProgress(String tag, long uploadedBytes, long totalBytes, double progress);

        /**
         * success with the server path of the stored file, or failure with the server's code and
         * message (999 when the upload did not get through).
         */
        void onComplete(String tag, boolean success, String url, int resultCode, String resultMsg);
    }

    private final String processUrl;
    private final String uploadUrl;
    private final String tag;
    private final FilePart part;
    private final Map<String, String> headers;
    private UploadCallback callback;
    private volatile boolean canceled;
    /**
     * Volatile so that cancel on another thread sees the call run stored.
     */
    private volatile Call call;

    public HttpUploadTask(String uploadUrl, String tag, FilePart part, Map<String, String> headers) {
        this(null, uploadUrl, tag, part, headers);
    }

    public HttpUploadTask(String processUrl, String uploadUrl, String tag, FilePart part,
                          Map<String, String> headers) {
        this.processUrl = processUrl;
        this.uploadUrl = uploadUrl;
        this.tag = tag;
        this.part = part;
        this.headers = headers;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops the upload; a canceled task reports nothing.
     */
    public void cancel() {
        canceled = true;
        // Read once so the call cannot change between the null check and cancel.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void run() {
        OkHttpClient client = HttpManager.getInstance(SdkConfig.application).getClient();
        File file = new File(part.getPath());
        // An empty or null process URL means an offset of 0.
        long offset = TextUtils.isEmpty(processUrl) ? 0 : queryOffset(client, file.length());
        // A cancel during the query would otherwise still start the upload.
        if (canceled) {
            return;
        }
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", tag)
                .addFormDataPart("offset", String.valueOf(offset))
                .addFormDataPart(part.getName(), file.getName(),
                        new FileRequestBody(this, MediaType.parse(part.getMimeType()), file, offset))
                .build();
        Request.Builder builder = new Request.Builder().url(uploadUrl).post(body);
        addHeaders(builder);
        Response response = null;
        try {
            call = client.newCall(builder.build());
            // call is stored before this check, so any cancel from now on reaches it through
            // call.cancel.
            if (canceled) {
                return;
            }
            response = call.execute();
            if (!response.isSuccessful()) {
                // A non-2xx status is handled like a network failure, with code 999.
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            JSONObject json = new JSONObject(response.body().string());
            // optInt gives 0 when "c" is missing, so an answer without it counts as success.
            int code = json.optInt("c");
            String msg = json.optString("m");
            if (canceled) {
                return;
            }
            if (code == 0) {
                JSONObject d = json.optJSONObject("d");
                // Null when "d" or its "url" is missing.
                String url = d == null ? null : d.optString("url", null);
                if (callback != null) {
                    // Reports the bytes of this request only: a 10000-byte file resumed at 4000
                    // gives 6000 of 6000.
                    callback.onProgress(tag, file.length() - offset, file.length() - offset, 100);
                    callback.onComplete(tag, true, url, code, msg);
                }
            } else if (callback != null) {
                callback.onComplete(tag, false, null, code, msg);
            }
        } catch (IOException | JSONException e) {
            LogUtil.error(TAG, "upload " + part.getPath() + " to " + uploadUrl + " failed: " + e);
            // A canceled call also ends in an IOException; the flag keeps it silent.
            if (!canceled && callback != null) {
                callback.onComplete(tag, false, null, HttpManager.CODE_NETWORK, e.getMessage());
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Bytes of this file the server already holds; 0 when it cannot tell.
     */
    private long queryOffset(OkHttpClient client, long fileLength) {
        HttpUrl url = HttpUrl.get(processUrl).newBuilder().addQueryParameter("key", tag).build();
        Request.Builder builder = new Request.Builder().url(url).get();
        addHeaders(builder);
        Response response = null;
        try {
            call = client.newCall(builder.build());
            response = call.execute();
            if (response.isSuccessful()) {
                JSONObject json = new JSONObject(response.body().string());
                JSONObject d = json.optJSONObject("d");
                // An offset is used only when it is above 0 and no more than the file's length;
                // anything else restarts at 0.
                if (json.optInt("c") == 0 && d != null) {
                    long offset = d.optLong("offset");
                    if (offset > 0 && offset <= fileLength) {
                        return offset;
                    }
                }
            }
        } catch (IOException | JSONException e) {
            // A failed query is logged and the upload starts from 0.
            LogUtil.log(TAG, "getprocess " + tag + ": " + e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return 0;
    }

    private void addHeaders(Request.Builder builder) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Null keys or values are skipped; a repeated name keeps the last value.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
    }
}
