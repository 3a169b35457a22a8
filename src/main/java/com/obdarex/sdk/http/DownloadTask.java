/*
 * Streams one HTTP download to disk on whatever thread calls run, while cancel may be called from
 * another thread. run opens the connection through HttpConnectionFactory and requires status 200.
 * It copies the body in 8 KB reads into the temporary file, reporting each change of whole
 * percent, then renames the file and reports once at the end. Both callbacks run on the
 * downloading thread.
 */
package com.obdarex.sdk.http;

import com.obdarex.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Downloads one URL (GET with the given headers) into savePath. The bytes go to savePath.tmp
 * first and are renamed when complete, so savePath only ever holds a whole file.
 */
public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    public interface Callback {
        void onProgress(String id, Object kind, long downloaded, long total, int progress);

        /**
         * progress is the last percent reached (100 on success); fileName is savePath's name.
         */
        void onDownloadFinished(String id, Object kind, boolean success, String path, int progress, String fileName);
    }

    private final String id;
    private final String url;
    private final String savePath;
    private final Object kind;
    private final Map<String, String> headers;
    private Callback callback;
    /**
     * Volatile so that the copy loop sees a cancel made on another thread.
     */
    private volatile boolean canceled;

    public DownloadTask(String id, String url, String savePath, Object kind, Map<String, String> headers) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.kind = kind;
        this.headers = headers;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Stops the download; a canceled task reports nothing and leaves no file behind.
     */
    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        File target = new File(savePath);
        File temp = new File(savePath + ".tmp");
        int progress = 0;
        boolean success = false;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = HttpConnectionFactory.openConnection(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            int status = conn.getResponseCode();
            // Any other status fails, 206 included.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            // This is -1 when the server sends no length; the percent then stays 0, so onProgress
            // is never called.
            long total = conn.getContentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            // Cancel is checked before each read, so the download stops within one buffer.
            while (!canceled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // With 50000 bytes in all, the first 8192 bytes give 16 percent.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != progress) {
                    progress = percent;
                    if (callback != null) {
                        callback.onProgress(id, kind, done, total, progress);
                    }
                }
            }
            // The stream is closed before the rename so every byte is on disk, and set to null so
            // the finally block does not close it twice.
            out.close();
            out = null;
            if (!canceled) {
                // renameTo is not guaranteed to replace an existing file, so the old file is
                // deleted first.
                target.delete();
                success = temp.renameTo(target);
                if (success) {
                    progress = 100;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.error(TAG, "download " + url + " failed: " + e);
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
            // Removes a partial file after a failure or cancel; after a rename there is nothing
            // left to delete.
            temp.delete();
        }
        // On failure, progress holds the last percent reached.
        if (!canceled && callback != null) {
            callback.onDownloadFinished(id, kind, success, savePath, progress, target.getName());
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
