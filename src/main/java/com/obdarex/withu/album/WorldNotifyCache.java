package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.types.DataChangeType;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.FeedUnreadResponse;
import com.obdarex.core.process.listener.ProcessListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 缓存群更新
 */
public class WorldNotifyCache implements ProcessListener {
    /**
     * All three maps are replaced on each successful response and handed to listeners without
     * copying.
     */
    LongSparseArray<Long> notifyCounts;
    LongSparseArray<Long> readIds;
    LongSparseArray<Long> latestIds;

    private String hash;

    /**
     * Registers for process events on construction; this class has no matching removal.
     */
    WorldNotifyCache() {
        ProcessManager.getInstance().addListener(61458, this);
        ProcessManager.getInstance().addListener(3, this);
    }

    public interface WorldNotifyListener {
        void onCountsChanged(final LongSparseArray<Long> notifyCounts, final LongSparseArray<Long> latestIds, final LongSparseArray<Long> lastReadIds);
        void onHashChanged(boolean changed);
    }

    private Map<WorldNotifyListener, Integer> listeners = new WeakHashMap<>();

    /**
     * 添加监听器
     *
     * @param l
     */
    public synchronized void addListener(WorldNotifyListener l) {
        // The first snapshot is sent from a new thread, which waits for this lock until
        // addListener returns.
        listeners.put(l, 0);
        new Thread(new WorldNotifyDispatcher(this, new WeakReference(l))).start();
    }

    public synchronized void refresh() {
        FeedCommands.requestFeedNoRead();
    }

    /**
     * 移除监听器
     *
     * @param l
     */
    public synchronized void removeListener(WorldNotifyListener l) {
        listeners.remove(l);
    }

    /**
     * 通知监听器
     */
    private synchronized void notifyListeners() {
        // Notifies when either counts or read ids exist, while the initial dispatch needs both.
        if (notifyCounts != null || readIds != null) {
            final Set<WorldNotifyListener> listenerArray = new HashSet<>(listeners.keySet());
            for (WorldNotifyListener l : listenerArray) {
                l.onCountsChanged(notifyCounts, latestIds, readIds);
            }
        }
    }

    /**
     * 通知标志位变更
     *
     * @param flag
     */
    private synchronized void notifyHashChanged(boolean flag) {
        // The hash-changed flag goes only to current listeners; new listeners do not get it
        // replayed.
        final Set<WorldNotifyListener> listenerArray = new HashSet<>(listeners.keySet());
        for (WorldNotifyListener l : listenerArray) {
            l.onHashChanged(flag);
        }
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity hostEvent) {
        if (hostEvent instanceof FeedUnreadResponse) {
            FeedUnreadResponse response = (FeedUnreadResponse) hostEvent;
            if (response.getResultCode() == 0) {
                notifyCounts = response.getTotalCounts();
                readIds = response.getNotifyCounts();
                latestIds = response.getUpdateTimes();
                hash = response.getFeaturedHash();
                // The flag is true whenever the label differs from the stored hash, including when
                // none is stored and the label is not empty.
                String preHash = PreferenceStore.getInstance().getString("key_worldnotify_hash", "");
                if (TextUtils.equals(hash, preHash)) {
                    notifyHashChanged(false);
                } else {
                    notifyHashChanged(true);
                }
                // Listeners get the hash-changed flag before the counts.
                notifyListeners();
            }
        } else if (hostEvent instanceof DataChangeEvent) {
            DataChangeEvent request = (DataChangeEvent) hostEvent;
            // A feed list change clears the feed cache; counts change only when the next
            // FeedUnreadResponse is handled.
            if (request.getChangeType() == DataChangeType.DataChangeType_Feed_ListChange) {
                refresh();
            }
        }
    }
}
