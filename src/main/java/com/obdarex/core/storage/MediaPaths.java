/*
 * Builds per-user cache paths for audio, video, live and image media under one root directory. The
 * static block picks that root once, when the class loads, so CoreApplication must already have
 * its instance set by then. Each directory method appends a hash of the current login uid and a
 * media-type folder, creates the folder through FileUtils.ensureDir and returns it with a trailing
 * separator. The file-path methods name a file by the hash of its source path, so the same source
 * always maps to the same cached file for the same user.
 */
package com.obdarex.core.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.sdk.util.FileNameUtils;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.HashUtils;

import java.io.File;

/**
 * 本地文件存储路径
 */
public class MediaPaths {

    /**
     * Set once by the static block below; every directory method builds on it.
     */
    public static File cacheDir;

    static {
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            cacheDir = CoreApplication.getInstance().getExternalCacheDir();
            // getExternalCacheDir can return null when external storage is not usable, so a null
            // or empty path falls back to the internal cache directory.
            if (cacheDir == null || TextUtils.isEmpty(cacheDir.getPath())) {
                cacheDir = CoreApplication.getInstance().getCacheDir();
            }
        } else {
            cacheDir = CoreApplication.getInstance().getCacheDir();
        }
    }

    /**
     * 音频文件
     *
     * @return
     */
    public static String getAudioFilePath(String srcFilePath) {
        // A null or empty source is returned unchanged and no directory is created.
        if (!TextUtils.isEmpty(srcFilePath)) {
            String dir = getAudioDir();
            srcFilePath = new File(dir, HashUtils.hash(srcFilePath)).getAbsolutePath();
        }
        return srcFilePath;
    }

    public static String getAudioDir() {
        // The folder name is the hash of the uid's string form, so a different logged-in user gets
        // a different folder; the directory is rebuilt and ensured on every call.
        String cache = new File(cacheDir, HashUtils.hash(String.valueOf(LoginUserManager.getInstance().getUid())) + File.separator + "audio").getAbsolutePath() + File.separator;
        FileUtils.ensureDir(cache);
        return cache;
    }

    /**
     * 视频文件
     *
     * @return
     */
    public static String getVideoFilePath(String srcFilePath) {
        if (!TextUtils.isEmpty(srcFilePath)) {
            String dir = getVideoDir();
            srcFilePath = new File(dir, HashUtils.hash(srcFilePath)).getAbsolutePath();
        }
        return srcFilePath;
    }

    public static String getVideoDir() {
        String cache = new File(cacheDir, HashUtils.hash(String.valueOf(LoginUserManager.getInstance().getUid())) + File.separator + "video").getAbsolutePath() + File.separator;
        FileUtils.ensureDir(cache);
        return cache;
    }

    public static String getLiveDir() {
        String cache = new File(cacheDir, HashUtils.hash(String.valueOf(LoginUserManager.getInstance().getUid())) + File.separator + "live").getAbsolutePath() + File.separator;
        FileUtils.ensureDir(cache);
        return cache;
    }

    /**
     * 图片文件
     *
     * @param srcFile
     * @return
     */
    public static String getImageFilePath(String srcFile) {
        if (!TextUtils.isEmpty(srcFile)) {
            String dir = getImageDir();
            srcFile = new File(dir, HashUtils.hash(srcFile)).getAbsolutePath();
        }
        return srcFile;
    }

    public static String getImageDir() {
        String cache = new File(cacheDir, HashUtils.hash(String.valueOf(LoginUserManager.getInstance().getUid())) + File.separator + "image").getAbsolutePath() + File.separator;
        FileUtils.ensureDir(cache);
        return cache;
    }

    /**
     * 多图文件
     *
     * @param imageUrl
     * @param index
     * @return
     */
    public static String getIndexedImagePath(String imageUrl, int index) {
        // Null or empty input skips all work and is returned as is.
        if (!TextUtils.isEmpty(imageUrl)) {
            String cache = getImageDir();
            // Server paths get "_" plus the index appended before conversion, so url "a.jpg" with
            // index 2 becomes the name of "a.jpg_2" and each index gets its own file; other paths
            // ignore the index and every index maps to the same file.
            if (UrlUtils.isServerPath(imageUrl)) {
                StringBuilder sb = new StringBuilder();
                sb.append(imageUrl);
                sb.append("_").append(index);
                File f = new File(cache, FileNameUtils.toFileName(sb.toString()));
                sb.setLength(0);
                return f.getAbsolutePath();
            } else {
                return new File(cache, FileNameUtils.toFileName(imageUrl)).getAbsolutePath();
            }
        }
        return imageUrl;
    }
}
