package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.types.DataChangeType;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.FriendListResponse;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 缓存我创建或加入的所有群
 */
public class GroupCache implements ProcessListener {

    /**
     * Receives the live cache array, not a copy; it is cleared and refilled in place on later
     * updates.
     */
    public interface GroupCacheListener {
        void onGroupsChanged(LongSparseArray<Contact> groups);
    }

    private final String logTag = GroupCache.class.getSimpleName();

    private static GroupCache instance;

    LongSparseArray<Contact> groups = new LongSparseArray();

    private GroupCache() {
        registerListeners();
    }

    /**
     * Created lazily without a lock; the first call also registers for process events and sends
     * the request for the stored contacts.
     */
    public static GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    /**
     * Weak keys let a listener that is no longer referenced elsewhere drop out without
     * removeListener; only the keys are read.
     */
    private Map<GroupCacheListener, Boolean> listeners = new WeakHashMap<>();

    /**
     * 添加监听器
     *
     * @param l
     */
    public synchronized void addListener(GroupCacheListener l) {
        if (l != null) {
            listeners.put(l, false);
            // The new thread needs this object's lock, so the first snapshot is delivered on that
            // thread after addListener returns.
            new Thread(new GroupCacheNotifier(this, new WeakReference(l))).start();
        }
    }

    /**
     * 移除监听器
     *
     * @param l
     */
    public synchronized void removeListener(GroupCacheListener l) {
        if (l != null && listeners.containsKey(l)) {
            listeners.remove(l);
        }
    }

    /**
     * 通知监听器
     */
    private synchronized void notifyListeners() {
        // Iterating a copy lets a callback add or remove listeners without a
        // ConcurrentModificationException; callbacks run while this lock is held.
        final Set<GroupCacheListener> listenerArray = new HashSet<>(listeners.keySet());
        for (GroupCacheListener l : listenerArray) {
            if (l != null) {
                l.onGroupsChanged(groups);
            }
        }
    }

    /**
     * 注册消息监听
     */
    private void registerListeners() {
        // 群列表更新事件
        ProcessManager.getInstance().addListener(8206, this);
        // 当前用户群关系监听
        ProcessManager.getInstance().addListener(3, this);
        ContactSyncManager.requestContacts();
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity hostEvent) {
        if (hostEvent instanceof FriendListResponse) {
            FriendListResponse response = (FriendListResponse) hostEvent;
            if (response.getResultCode() == 0) {
                List<Contact> contacts = response.getFriends();
                // A null or empty channel list keeps the previous groups, but listeners are still
                // notified.
                if (null != contacts && !contacts.isEmpty()) {
                    groups.clear();
                    for (int i = 0; i < contacts.size(); i++) {
                        Contact contact = contacts.get(i);
                        if (contact != null) {
                            // Keyed by uid, so a later contact with the same uid replaces an
                            // earlier one.
                            groups.put(contact.getUid(), contact);
                        }
                    }
                }
                notifyListeners();
            }

        } else if (hostEvent instanceof DataChangeEvent) {
            DataChangeEvent request = (DataChangeEvent) hostEvent;
            // This only requests the stored contacts; groups change only when a FriendListResponse
            // is handled.
            if (request.getChangeType() == DataChangeType.DataChangeType_User_Relationship) {
                ContactSyncManager.requestContacts();
            }
        }
    }
}
