package com.obdarex.core.resource;

import com.obdarex.core.resource.data.entity.JyResourceClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * The resource categories loaded from the server in this run of the app.
 */
public class ResourceCache {
    private static final List<JyResourceClassify> classifies = new ArrayList<>();
    private static long lastAccessTime;

    static synchronized boolean isEmpty() {
        return classifies.isEmpty();
    }

    static synchronized long getLastAccessTime() {
        return lastAccessTime;
    }

    /**
     * A category already held is replaced by the newer copy with the same id.
     */
    static synchronized void putAll(List<JyResourceClassify> items, long accessTime) {
        if (items != null) {
            for (JyResourceClassify item : items) {
                classifies.remove(item);
                classifies.add(item);
            }
        }
        lastAccessTime = accessTime;
    }

    /**
     * Drops the categories, so the next load asks for all of them again.
     */
    public static synchronized void clear() {
        classifies.clear();
        lastAccessTime = 0;
    }
}
