package com.obdarex.withu.storage;

import com.obdarex.core.storage.MediaPaths;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.imageloader.util.LoadParam;

import java.io.File;

/**
 * Where the app keeps files it fetches or makes, under the cache directory MediaPaths chose: images
 * loaded from the server (one file per url and thumbnail size, as the chat processor writes them),
 * videos, uploads being prepared and temporary files.
 */
public class CachePathHelper {

    private static String getDir(String name) {
        String dir = new File(MediaPaths.cacheDir, name).getAbsolutePath() + File.separator;
        FileUtils.ensureDir(dir);
        return dir;
    }

    public static String getCacheDir() {
        String dir = MediaPaths.cacheDir.getAbsolutePath() + File.separator;
        FileUtils.ensureDir(dir);
        return dir;
    }

    public static String getImageDir() {
        return MediaPaths.getImageDir();
    }

    public static String getTempDir() {
        return getDir("temp");
    }

    public static String getUploadImageDir() {
        return getDir("upload");
    }

    /**
     * Ends with a separator.
     */
    public static String getVideoThumbDir() {
        return getDir("videothumb");
    }

    /**
     * File of a server image at the param's thumbnail size.
     */
    public static String getImageCachePath(String url, LoadParam param) {
        return MediaPaths.getIndexedImagePath(url, param.thumbSize);
    }

    /**
     * Local copy of a server video or other fetched file, named by the hash of the url in the
     * user's video folder (where published feed videos are copied as well).
     */
    public static String getCachePath(String url) {
        return MediaPaths.getVideoFilePath(url);
    }

    public static String getLocalPath(String url) {
        return getCachePath(url);
    }

    public static String getLocalCachePath(String url) {
        return getCachePath(url);
    }

    public static String getDownloadPath(String url) {
        return getCachePath(url);
    }

    /**
     * Image file named by the hash of the url, in the user's image folder.
     */
    public static String getHashedCachePath(String url) {
        return MediaPaths.getImageFilePath(url);
    }
}
