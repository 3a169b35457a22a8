/*
 * Runs file downloads on a ThreadPoolExecutor and keeps one listener list per URL, so a second
 * execute for a URL already queued or running only adds its callback. The DownloadTask callbacks
 * copy that list under the map's lock and post the copy to the main thread, so listener code never
 * runs while the lock is held. The finish callback also removes the URL's entry, after which the
 * same URL downloads afresh.
 */
package com.obdarex.sdk.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdarex.sdk.download.Downloader;
import com.obdarex.sdk.http.DownloadTask;
import com.obdarex.sdk.http.request.HttpRequest;
import com.obdarex.sdk.util.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads files on a fixed number of threads, taking queued requests oldest first (FIFO) or
 * newest first (LIFO). Requests for a URL that is already queued or running join it: every
 * listener of that URL hears its progress and result, on the main thread. A request without a
 * save path is saved in the cache folder when the cache is on.
 */
public class AsyncLoader {

    public enum QueueType {
        FIFO,
        LIFO
    }

    public static class Config {
        QueueType queueType = QueueType.FIFO;
        int threadCount = 1;
        String cacheDir;
        boolean cacheEnabled;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setQueueType(QueueType queueType) {
            config.queueType = queueType;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            config.threadCount = threadCount;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            config.cacheDir = cacheDir;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            config.cacheEnabled = cacheEnabled;
            return this;
        }

        public Config build() {
            return config;
        }
    }

    private final Config config;
    private final ThreadPoolExecutor executor;
    private final Map<String, List<Downloader.Callback>> listeners = new HashMap<String, List<Downloader.Callback>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncLoader(Config config) {
        this.config = config;
        LinkedBlockingDeque<Runnable> queue;
        // LIFO overrides only offer, which ThreadPoolExecutor uses to queue a task when every
        // thread is busy; workers still take from the head, so the newest request runs next.
        // Example: with one busy thread, A then B queue as B, A and B starts first.
        if (config.queueType == QueueType.LIFO) {
            queue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable runnable) {
                    return offerFirst(runnable);
                }
            };
        } else {
            queue = new LinkedBlockingDeque<Runnable>();
        }
        // Core and maximum size are both threadCount, so the pool never grows past it and extra
        // requests wait in the unbounded deque; a threadCount below 1 makes this constructor
        // throw.
        executor = new ThreadPoolExecutor(config.threadCount, config.threadCount, 30L, TimeUnit.SECONDS, queue);
    }

    public void execute(HttpRequest request, Downloader.Callback callback) {
        final String url = request.getUrl();
        String path = request.getSavePath();
        // Example: cacheDir "/data/cache" gives "/data/cache/" plus the 32 hex digits of
        // HashUtils.hash(url), so one URL always maps to one cache file. With no save path and the
        // cache off, path stays as given.
        if (TextUtils.isEmpty(path) && config.cacheEnabled && config.cacheDir != null) {
            path = new File(config.cacheDir, HashUtils.hash(url)).getAbsolutePath();
        }
        // The lookup and the put share one lock so two threads asking for the same URL at once
        // start one download; a joining request's own save path and headers are not used.
        synchronized (listeners) {
            List<Downloader.Callback> list = listeners.get(url);
            if (list != null) {
                // Already queued or running: this listener waits for the same download.
                if (callback != null && !list.contains(callback)) {
                    list.add(callback);
                }
                return;
            }
            // The entry is made even with no callback, so later requests for this URL still join
            // the running download.
            list = new ArrayList<Downloader.Callback>();
            if (callback != null) {
                list.add(callback);
            }
            listeners.put(url, list);
        }
        final Downloader.Task task = new Downloader.Task(url, path);
        DownloadTask download = new DownloadTask(url, url, path, null, request.getHeaders());
        download.setCallback(new DownloadTask.Callback() {
            @Override
            public void onProgress(String id, Object kind, long downloaded, long total, final int progress) {
                // The copy is taken on the download thread, so a listener removed after this point
                // still hears this update.
                final List<Downloader.Callback> heard = listenersOf(url, false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Downloader.Callback listener : heard) {
                            listener.onProgress(task, url, progress);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFinished(String id, Object kind, final boolean success, final String path, int progress, String fileName) {
                // Removing the entry before posting lets an execute arriving after this point
                // start a new download instead of joining one that is over.
                final List<Downloader.Callback> heard = listenersOf(url, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Downloader.Callback listener : heard) {
                            listener.onFinish(task, success, url, path);
                        }
                    }
                });
            }
        });
        executor.execute(download);
    }

    /**
     * The URL's entry stays even when its list becomes empty, so the download keeps running and
     * later requests still join it.
     */
    public void removeListener(String url, Downloader.Callback callback) {
        synchronized (listeners) {
            List<Downloader.Callback> list = listeners.get(url);
            if (list != null) {
                list.remove(callback);
            }
        }
    }

    /**
     * A copy of the url's listeners; finished also ends the url's entry so a later request
     * downloads again.
     */
    private List<Downloader.Callback> listenersOf(String url, boolean finished) {
        synchronized (listeners) {
            List<Downloader.Callback> list = finished ? listeners.remove(url) : listeners.get(url);
            return list == null ? new ArrayList<Downloader.Callback>() : new ArrayList<Downloader.Callback>(list);
        }
    }
}
