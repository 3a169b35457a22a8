/*
 * Handles radio download commands. onMessage queues each command on the inherited executor, where
 * RadioDownloadCommandTask starts or stops it. Each started download runs as a DownloadTask on a
 * two-thread pool, and DownloadCallback reports when it ends. The downloads map links the two
 * sides: startDownload adds an entry, while stopDownload, the callback and destroy remove it.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.event.DownloadCommand;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.DownloadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class RadioDownloadManager extends BaseProcessor {
    private static final String TAG = RadioDownloadManager.class.getSimpleName();

    /**
     * 使用2个线程执行下载任务
     */
    private ExecutorService executor3 = Executors.newFixedThreadPool(2);

    /**
     * One callback serves every task and finds the map entry by request code.
     */
    private DownloadTask.Callback callback2 = new DownloadCallback(this);

    /**
     * Keyed by download id. An entry lives from start until finish, stop or destroy. Put,
     * remove and destroy lock the map itself because the download callback runs on pool threads.
     */
    Map<String, DownloadTask> downloads = new HashMap<>();

    public RadioDownloadManager(Context context, long userId, ProcessCallback callback) {
        super(context, userId, callback);
    }

    /**
     * Cancels every tracked task under the map lock before shutting down the pool, so the callback
     * cannot change the map during the loop.
     */
    @Override
    public void destroy() {
        super.destroy();

        synchronized (downloads) {
            for (DownloadTask task : downloads.values()) {
                task.cancel();
            }
            downloads.clear();
        }
        executor3.shutdown();
    }

    /**
     * Lists the two request types this processor takes; RadioDownloadCommandTask switches on the
     * same two values.
     */
    @Override
    protected void initFields() {
        // 开始下载、取消下载
        messageCodes.add(327681);
        messageCodes.add(327682);
    }

    @Override
    public void onMessage(RequestBundle message) {
        if (message == null) {
            return;
        }
        // Commands run on the inherited executor and downloads run on executor3, so a stop command
        // does not wait for a free download thread.
        RadioDownloadCommandTask task2 = new RadioDownloadCommandTask(this, message);
        executor.execute(task2);
    }

    final void startDownload(RequestBundle msg) {
        if (msg instanceof DownloadCommand) {
            DownloadCommand cmd = (DownloadCommand) msg;
            // Only RADIO commands are handled, and the callback clears map entries for that kind
            // alone.
            if (cmd.getKind() != MediaFormatUtil.EmotionKind.RADIO) {
                return;
            }
            // A repeat start for an id still in the map is logged and dropped; once the entry is
            // removed, the same id can start again.
            if (downloads.containsKey(cmd.getDownloadId())) {
                Logger.debug(TAG, "requestStartDownloadProcess download already started : " + cmd.getDownloadId());
                return;
            }

            // 参数中加入header
            final LoginUserInfo user = LoginUserManager.getInstance().getUser();
            Map<String, String> headers = new HashMap<>();
            // Without a logged-in user, the token and deviceId headers are left out; the other
            // headers are always sent.
            if (user != null) {
                headers.put("token", user.token);
                headers.put("deviceId", user.deviceId);
            }
            headers.put("os", HttpRequestHelper.osInfo);
            headers.put("appVersion", HttpRequestHelper.appVersion);
            headers.put("User-Agent", HttpRequestHelper.osInfo + ";" + HttpRequestHelper.appVersion + ";" + HttpRequestHelper.channelId);
            headers.put("channelId", HttpRequestHelper.channelId);
            headers.put("deviceType", HttpRequestHelper.deviceType);
            headers.put("appCode", "withu");
            headers.put("appid", "10000");

            DownloadTask task = new DownloadTask(cmd.getDownloadId(), cmd.getUrl(), cmd.getSavePath(), cmd.getKind(), headers);
            task.setCallback(callback2);

            // The put must come before execute: if the task finished first, the callback's removal
            // would miss, and a stale entry would block later starts of that id.
            synchronized (downloads) {
                downloads.put(cmd.getDownloadId(), task);
            }
            executor3.execute(task);
        }
    }

    final void stopDownload(RequestBundle msg) {
        if (msg instanceof DownloadCommand) {
            DownloadCommand cmd = (DownloadCommand) msg;
            if (cmd.getKind() != MediaFormatUtil.EmotionKind.RADIO) {
                return;
            }
            DownloadTask task = null;
            synchronized (downloads) {
                // An unknown id does nothing; cancel runs outside the lock.
                task = downloads.remove(cmd.getDownloadId());
            }
            if (task != null) {
                task.cancel();
            }
        }
    }

}
