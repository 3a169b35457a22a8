package com.obdarex.core.process.command;

import android.text.TextUtils;

import com.obdarex.core.config.HttpConfigManager;

import java.util.HashSet;
import java.util.Set;

/**
 * url related functions
 */
public class UrlUtils {

    /**
     * Filled once in the static block and never changed afterwards.
     */
    private static final Set<String> prefixes = new HashSet<String>();

    static {
        prefixes.add("/a/");
        prefixes.add("/p/");
        prefixes.add("/v/");
        prefixes.add("/i/");
        prefixes.add("/vd/");
    }

    public static boolean isNotServerPath(final String path) {
        return !isServerPath(path);
    }

    public static boolean isServerPath(final String path) {
        if (!TextUtils.isEmpty(path)) {
            // Set order does not matter, because any single matching prefix returns true.
            for (String p: prefixes) {
                if (path.startsWith(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHttpUrl(final String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("http://");
    }

    public static boolean isHttpsUrl(final String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("https://");
    }

    public static boolean isVideoId(final String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("videoid://");
    }

    public static boolean isImageId(final String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("imageid://");
    }

    public static boolean isMapUrl(final String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("map://");
    }

    /**
     * Adds the prefix only once. Empty input or an existing image id comes back unchanged, so
     * repeated calls are harmless, and toVideoId and toMapUrl behave the same way.
     */
    public static String toImageId(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || isImageId(imageUrl)) {
            return imageUrl;
        }

        return "imageid://" + imageUrl;
    }

    public static String toVideoId(final String videoUrl) {
        if (TextUtils.isEmpty(videoUrl) || isVideoId(videoUrl)) {
            return videoUrl;
        }

        return "videoid://" + videoUrl;
    }

    public static String toMapUrl(final String path) {
        if (TextUtils.isEmpty(path) || isMapUrl(path)) {
            return path;
        }

        return "map://" + path;
    }

    // inserts ".<size>" before the file extension, then prefixes the download host
    public static String appendSizeSuffix(int size, String url) {
        // Only server paths are changed. Any other url is returned as given.
        if (isServerPath(url)) {
            // For example, size 200 with "/i/abc.jpg" gives "/i/abc.200.jpg", then the download
            // base is prepended. Size 0 or -1 skips the suffix but still prepends the base.
            if ((size != 0) && (size != -1)) {
                int p = url.lastIndexOf(".");
                if (p == -1) {
                    // A server path with no dot returns early, so it gets no download base either.
                    return url;
                }

                String b = url.substring(0, p);
                String e = url.substring(p);
                url = b + "." + String.valueOf(size) + e;
            }

            url = HttpConfigManager.getInstance().getDownloadUrl() + url;
        }

        return url;
    }

    public static String stripImageId(final String url) {
        return isImageId(url) ? url.substring(10) : url;
    }

    public static String stripVideoId(final String url) {
        return isVideoId(url) ? url.substring(10) : url;
    }

    /**
     * Identical to resolveServerUrl and resolveServerAddress: each prepends the download base to
     * server paths only.
     */
    public static String resolveServerPath(String url) {
        return isServerPath(url) ? (HttpConfigManager.getInstance().getDownloadUrl() + url) : url;
    }

    public static String resolveServerUrl(final String url) {
        return isServerPath(url) ? (HttpConfigManager.getInstance().getDownloadUrl() + url) : url;
    }

    public static String resolveServerAddress(final String url) {
        return isServerPath(url) ? (HttpConfigManager.getInstance().getDownloadUrl() + url) : url;
    }

    // assets
    public static boolean isAssetUrl(final String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("assets://");
    }

    // drawable uri
    public static String toDrawableUrl(int resId) {
        return "drawable://" + resId;
    }

    public static boolean isDrawableUrl(String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("drawable://");
    }
}
