package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.UserInfo;

import java.lang.ref.WeakReference;

/**
 * Delivers the cache's current state to one newly added listener off the caller's thread; the weak
 * reference means a listener already collected gets nothing.
 */
class CacheNotifier implements Runnable {
    final GroupDataCache cache;
    final WeakReference listenerRef;

    CacheNotifier(GroupDataCache cache, WeakReference listenerRef) {
        this.cache = cache;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        GroupDataCache.Listener listener = (GroupDataCache.Listener) listenerRef.get();
        if (listener != null) {
            // Holding the cache's monitor keeps photos and latestGroup from changing mid-copy; an
            // empty cache sends no photo update.
            synchronized (cache) {
                if (cache.latestGroup != null) {
                    listener.onGroupUpdated(cache.latestGroup);
                }
                if (cache.photos.size() > 0) {
                    LongSparseArray<UserInfo> data = new LongSparseArray<>();
                    for (int i=0;i<cache.photos.size();i++) {
                        UserInfo photo = cache.photos.valueAt(i);
                        if (listener.includeHidden()) {
                            data.put(cache.photos.keyAt(i), photo);
                        } else if (photo.getStatus() != 2) {
                            data.put(cache.photos.keyAt(i), photo);
                        }
                    }
                    listener.onPhotosUpdated(data);
                }
            }
        }
    }
}
