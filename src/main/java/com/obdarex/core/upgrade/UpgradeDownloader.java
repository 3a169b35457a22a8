/*
 * of(info) returns the shared instance for a package URL. start() either reports an already
 * complete file at once or queues a DownloadTask on one background thread. The task calls back
 * onProgress and onDownloadFinished, which forward the percent and a verified result to the single
 * listener. A finish counts only if isDownloaded confirms size and MD5; otherwise the file is
 * deleted. task and listener are guarded by the instance lock.
 */
package com.obdarex.core.upgrade;

import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.sdk.http.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the package of one upgrade offer into the app's cache with the sdk DownloadTask. There
 * is one downloader per package URL, so the dialog and UpgradeManager share a running download.
 */
public class UpgradeDownloader implements DownloadTask.Callback {

    public interface DownloadListener {
        void onProgress(int percent);

        void onFinished(boolean ok);
    }

    /**
     * Entries are only added, so an instance lives as long as the process; a null URL maps to the
     * key "null".
     */
    private static final Map<String, UpgradeDownloader> downloaders = new HashMap<>();
    /**
     * A single thread, so downloads of different packages run one after another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final UpgradeInfo info;
    private final File file;
    private DownloadListener listener;
    private DownloadTask task;

    private UpgradeDownloader(UpgradeInfo info) {
        this.info = info;
        File dir = new File(CoreApplication.getInstance().getCacheDir(), "upgrade");
        dir.mkdirs();
        // The name depends only on the version code, e.g. code 120 gives a file ending in
        // "_120.apk" under the cache's "upgrade" folder.
        this.file = new File(dir, "withu_" + info.getVersionCode() + ".apk");
    }

    public static synchronized UpgradeDownloader of(UpgradeInfo info) {
        String key = String.valueOf(info.getPackageUrl());
        UpgradeDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new UpgradeDownloader(info);
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    public File getFile() {
        return file;
    }

    /**
     * The file counts as downloaded when it has the offered size and, where the offer names one,
     * the offered MD5.
     */
    public boolean isDownloaded() {
        if (!file.exists() || file.length() == 0) {
            return false;
        }
        // A size of 0 or less skips this check; e.g. an offered size of 1048576 with a
        // 1048000-byte file returns false.
        if (info.getPackageSize() > 0 && file.length() != info.getPackageSize()) {
            return false;
        }
        // A null or empty offered MD5 skips hashing; otherwise the lowercase hex digest must match
        // ignoring case, and a read failure gives "", which never matches a non-empty hash.
        return TextUtils.isEmpty(info.getPackageMd5()) || info.getPackageMd5().equalsIgnoreCase(md5(file));
    }

    public synchronized void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * A second start while a download runs changes nothing; a package already downloaded reports
     * success at once.
     */
    public synchronized void start() {
        if (task != null) {
            return;
        }
        if (isDownloaded()) {
            // Reuses the finish path on the caller's thread while holding the lock, so the
            // listener's onFinished runs inside start(); the file is hashed a second time there.
            onDownloadFinished(file.getAbsolutePath(), null, true, file.getAbsolutePath(), 0, null);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("os", HttpRequestHelper.osInfo);
        headers.put("appVersion", HttpRequestHelper.appVersion);
        headers.put("channelId", HttpRequestHelper.channelId);
        headers.put("deviceType", HttpRequestHelper.deviceType);
        headers.put("appCode", "withu");
        headers.put("appid", "10000");
        // The file path serves both as the task id and as the destination.
        task = new DownloadTask(file.getAbsolutePath(), info.getPackageUrl(), file.getAbsolutePath(), null, headers);
        task.setCallback(this);
        executor.execute(task);
    }

    public synchronized void cancel() {
        if (task != null) {
            task.cancel();
            // Clearing task lets a later start() begin a fresh download.
            task = null;
        }
    }

    @Override
    public void onProgress(String id, Object kind, long downloaded, long total, int progress) {
        DownloadListener l;
        synchronized (this) {
            // The listener is copied under the lock and called outside it, so a slow listener does
            // not block setListener, start or cancel.
            l = listener;
        }
        if (l != null) {
            l.onProgress(progress);
        }
    }

    @Override
    public void onDownloadFinished(String id, Object kind, boolean ok, String path, int progress, String fileName) {
        DownloadListener l;
        synchronized (this) {
            // task is cleared first so start() may run again after any finish.
            task = null;
            l = listener;
        }
        boolean done = ok && isDownloaded();
        if (!done) {
            // Removing a failed or unverified file makes isDownloaded false, so the next start()
            // downloads again.
            file.delete();
        }
        if (l != null) {
            l.onFinished(done);
        }
    }

    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so a 16-byte
                // digest yields 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
