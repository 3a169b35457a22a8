package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.event.HttpRequest;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.sdk.http.FilePart;
import com.obdarex.sdk.http.HttpUploadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the files the other processors ask for (request 393217, an HttpRequest whose url is the
 * caller's key and whose method is the local path). Each finished upload is reported as an
 * UploadProgressEvent (24578) whose file path is that key; the processor that owns the key
 * recognises it by its prefix.
 */
class UploadManager extends BaseProcessor {

    /**
     * Running uploads by key, so destroy can cancel them.
     */
    private final Map<String, HttpUploadTask> uploads = new HashMap<>();

    public UploadManager(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
    }

    @Override
    protected void initFields() {
        messageCodes.add(393217);
    }

    @Override
    public void onMessage(RequestBundle request) {
        if (request instanceof HttpRequest) {
            final HttpRequest upload = (HttpRequest) request;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    startUpload(upload);
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (uploads) {
            for (HttpUploadTask task : uploads.values()) {
                task.cancel();
            }
            uploads.clear();
        }
    }

    /**
     * The request's headers go with the common headers of every request.
     */
    private void startUpload(final HttpRequest request) {
        Map<String, String> headers = new HashMap<String, String>();
        LoginUserInfo user = LoginUserManager.getInstance().getUser();
        if (user != null) {
            headers.put("token", user.token);
            headers.put("deviceId", user.deviceId);
        }
        headers.put("os", HttpRequestHelper.osInfo);
        headers.put("appVersion", HttpRequestHelper.appVersion);
        headers.put("channelId", HttpRequestHelper.channelId);
        headers.put("deviceType", HttpRequestHelper.deviceType);
        headers.put("User-Agent", HttpRequestHelper.osInfo + ";" + HttpRequestHelper.appVersion + ";" + HttpRequestHelper.channelId);
        headers.put("appCode", "withu");
        headers.put("appid", "10000");
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }

        FilePart part = new FilePart(request.getMethod(), "file1", MediaUploadHelper.getMimeType(request.getHandler()));
        HttpUploadTask task = new HttpUploadTask(MediaUploadHelper.getProcessUrl(),
                MediaUploadHelper.getUploadUrl(request.getHandler()), request.getUrl(), part, headers);
        task.setCallback(new HttpUploadTask.UploadCallback() {
            @Override
            public void onProgress(String tag, long uploadedBytes, long totalBytes, double progress) {
            }

            @Override
            public void onComplete(String tag, boolean success, String url, int resultCode, String resultMsg) {
                synchronized (uploads) {
                    uploads.remove(tag);
                }
                UploadProgressEvent event = new UploadProgressEvent(24578);
                event.setUserId(userId);
                event.setFilePath(tag);
                event.setFileName(request.getMethod());
                event.setUrl(url);
                event.setErrorCode(resultCode);
                event.setMessage(resultMsg);
                event.setState(success ? UploadProgressEvent.State.Finished : UploadProgressEvent.State.Failed);
                dispatchEvent(event);
            }
        });
        synchronized (uploads) {
            uploads.put(request.getUrl(), task);
        }
        if (secondaryExecutor != null) {
            secondaryExecutor.execute(task);
        }
    }
}
