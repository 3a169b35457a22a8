/*
 * Static helpers on path strings; a null or empty path makes each check return false, 0 or ""
 * instead of throwing, except makeDirs and ensureDir. Several methods only forward to exists,
 * isValid, makeDirs or getFileExtension, so changing those changes their aliases too.
 */
package com.obdarex.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers on plain paths.
 */
public class FileUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /**
     * A path is valid when it names an existing, non-empty file.
     */
    public static boolean isValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory or a zero-byte file fails here even though exists accepts it.
        return file.isFile() && file.length() > 0;
    }

    public static boolean isValidFile(String path) {
        return isValid(path);
    }

    public static boolean deleteFile(String path) {
        // Also false for a missing file or a directory that still holds entries, which File.delete
        // cannot remove.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        // File.length gives 0 for a missing file, so a missing path and an empty file both read as
        // 0.
        return new File(path).length();
    }

    public static boolean makeDirs(String dirPath) {
        File dir = new File(dirPath);
        // True when the folder already exists; false when mkdirs fails, for example because a
        // regular file sits at that path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureDir(String dirPath) {
        return makeDirs(dirPath);
    }

    /**
     * The extension after the last '.' of the name, without the dot; "" when
     * there is none.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Examples: "/a/b.tar.gz" gives "gz", "/a.b/c" gives "" because only the last name is
        // searched, and "note." gives "".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    public static String getExtension(String path) {
        return getFileExtension(path);
    }

    /**
     * Copies src to dest, creating dest's folder. Returns false when src is missing or the copy
     * fails.
     */
    public static boolean copyFile(String src, String dest) {
        if (!exists(src) || TextUtils.isEmpty(dest)) {
            return false;
        }
        File destFile = new File(dest);
        File parent = destFile.getParentFile();
        if (parent != null) {
            // Its result is not checked; if the folder could not be made, opening the output
            // stream fails and the IOException branch returns false. An existing dest is
            // overwritten.
            makeDirs(parent.getPath());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtil.error("FileUtils", "copyFile " + src + " -> " + dest + ": " + e);
            return false;
        } finally {
            // Both streams are closed on every path, including when one never opened and is still
            // null.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
