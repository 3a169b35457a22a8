/*
 * Keeps small UTF-8 text files at storage/<type>/<key> under the app's files directory, through
 * one lazily created shared instance. Reading, saving and deleting are synchronized on that
 * instance, so two calls never interleave on a file. Each call finds its file through getFile,
 * which makes the type folder when it is missing.
 */
package com.obdarex.withu.storage;

import com.obdarex.withu.QinJianApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Small text files kept in the app's files directory, one folder per type (6: search histories),
 * one file per key.
 */
public class FileStorage {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static FileStorage instance;

    private FileStorage() {
    }

    /**
     * Synchronized so that two first callers can't each create an instance.
     */
    public static synchronized FileStorage getInstance() {
        if (instance == null) {
            instance = new FileStorage();
        }
        return instance;
    }

    private File getFile(int type, String key) {
        File dir = new File(QinJianApplication.getInstance().getFilesDir(), "storage" + File.separator + type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /**
     * The file's text, or null when there is none.
     */
    public synchronized String readFile(int type, String key) {
        File file = getFile(type, key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded only once all bytes are in, so a UTF-8 character split across two 4096-byte
            // reads stays whole.
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            // A read error also gives null, the same as a missing file.
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean saveFile(int type, String key, String content) {
        OutputStream out = null;
        try {
            // Opening truncates any existing file, so a save replaces the whole content; content
            // must not be null.
            out = new FileOutputStream(getFile(type, key));
            out.write(content.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public synchronized boolean deleteFile(int type, String key) {
        // False when the file was missing or could not be removed.
        return getFile(type, key).delete();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
