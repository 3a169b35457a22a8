/*
 * Keeps the group record and member map for one group at a time, fed by process events and pushed
 * to registered listeners. getInstance hands out a single shared cache and rebuilds it when a
 * different group id is asked for; construction registers for events and requests the group and
 * its members. onProcessEvent updates latestGroup or members under the cache's monitor and then
 * calls one of three notify methods. Each builds a per-listener member map that hides status-2
 * members unless the listener asks for them. A listener added with activeNotify turns on contact
 * loading, after which missing extra info is requested and filled in from user map responses.
 */
package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.GroupRecord;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.GroupMemberList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.AdminRevokeResponse;
import com.obdarex.core.process.event.AdminGrantResponse;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Single cache for one group: its latest group record and a member map keyed by uid, pushed to
 * listeners.
 */
public class GroupDataCache implements ProcessListener {
    private final String tag = GroupDataCache.class.getSimpleName();

    /**
     * Shared by getInstance; replaced rather than updated when another group id is requested.
     */
    private static GroupDataCache instance;
    private long groupId;
    /**
     * Keyed by uid and left package-visible so CacheNotifier can read it, and latestGroup, while
     * holding this object's monitor.
     */
    LongSparseArray<UserInfo> members = new LongSparseArray<>();
    GroupInfo latestGroup;

    /**
     * Used as a weak set whose value records the activeNotify flag; a listener that is never
     * removed drops out once nothing else refers to it. Only listeners stored with true receive
     * notifyEnabledListeners updates.
     */
    private Map<Listener, Boolean> listeners = new WeakHashMap<>();
    /**
     * Set by the first active listener and never cleared here; once set, each member list triggers
     * requestMissingContacts and user map updates are forwarded.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    public interface Listener {
        void onMembersUpdated(LongSparseArray<UserInfo> members);

        void onGroupUpdated(GroupInfo group);

        boolean includeHidden();
    }

    private GroupDataCache(long groupId) {
        this.groupId = groupId;
        subscribe();
    }

    /**
     * Returns the cache for the given group, releasing the cache of any other group.
     */
    public static GroupDataCache getInstance(long groupId) {
        // Only one group is cached at a time; switching groups unregisters the old cache and drops
        // its listeners, and the new cache starts with no members or group.
        if (instance != null && instance.getGroupId() != groupId) {
            instance.release();
            instance = null;
        }
        if (instance == null) {
            instance = new GroupDataCache(groupId);
        }
        return instance;
    }

    /**
     * Removes the same six registrations that subscribe adds, so the two lists must be changed
     * together.
     */
    private synchronized void release() {
        listeners.clear();

        ProcessManager.getInstance().removeListener(4104, this);
        ProcessManager.getInstance().removeListener(4098, this);
        ProcessManager.getInstance().removeListener(8193, this);

        ProcessManager.getInstance().removeListener(4097, this);
        ProcessManager.getInstance().removeListener(4136, this);
        ProcessManager.getInstance().removeListener(4137, this);
    }

    /**
     * The snapshot runs on a new thread through CacheNotifier, which waits for this monitor and so
     * reads the cache only after this method returns. A null listener is ignored without starting
     * a thread.
     */
    public synchronized void addListener(Listener listener, boolean activeNotify) {
        if (listener != null) {
            listeners.put(listener, activeNotify);
            // Only the first active listener triggers the contact request here; later ones rely on
            // member lists that arrive after loading is set.
            if (activeNotify && !loading.get()) {
                loading.set(true);
                requestMissingContacts();
            }
            WeakReference<Listener> listenerRef = new WeakReference<>(listener);
            new Thread(new CacheNotifier(this, listenerRef)).start();
        }
    }

    public synchronized void removeListener(Listener listener) {
        if (listener != null && listeners.containsKey(listener)) {
            listeners.remove(listener);
        }
    }

    //notify listeners because some detail data changed
    private synchronized void notifyGroupChanged(int errorCode, String errorMsg) {
        // Iterating a copy of the keys lets a listener add or remove listeners from inside its
        // callback without breaking the loop. A listener that throws is logged and the rest still
        // run, and a nonzero errorCode notifies nobody.
        HashSet<Listener> enableds = new HashSet<>(listeners.keySet());
        for (Listener listener : enableds) {
            if (listener != null && errorCode == 0) {
                try {
                    listener.onGroupUpdated(latestGroup);
                } catch (Exception e) {
                    Logger.error(tag, e.getMessage(), e);
                }
            }
        }
    }

    //notify listeners because some detail data changed
    private synchronized void notifyMembersChanged(int errorCode, String errorMsg) {
        HashSet<Listener> enableds = new HashSet<>(listeners.keySet());
        for (Listener listener : enableds) {
            if (listener != null && errorCode == 0) {
                try {
                    // A fresh map per listener, so one listener's map never holds members hidden
                    // for another. Example: uid 1 with status 0 and uid 2 with status 2 give {1}
                    // to a listener whose includeHidden is false and {1, 2} to one whose
                    // includeHidden is true.
                    LongSparseArray<UserInfo> data = new LongSparseArray<>();
                    for (int i=0;i<members.size();i++) {
                        UserInfo member = members.valueAt(i);
                        if (listener.includeHidden()) {
                            data.put(members.keyAt(i), member);
                        } else if (member.getStatus() != 2) {
                            data.put(members.keyAt(i), member);
                        }
                    }
                    listener.onMembersUpdated(data);
                } catch (Exception e) {
                    Logger.error(tag, e.getMessage(), e);
                }
            }
        }
    }

    //notify listeners because some detail data changed
    private synchronized void notifyEnabledListeners(int errorCode, String errorMsg) {
        HashSet<Listener> all = new HashSet<>(listeners.keySet());
        for (Listener listener : all) {
            if (listener != null) {
                try {
                    // Reads the activeNotify flag stored by addListener; listeners added with
                    // false are skipped.
                    if (listeners.get(listener) && errorCode == 0) {
                        LongSparseArray<UserInfo> data = new LongSparseArray<>();
                        for (int i=0;i<members.size();i++) {
                            UserInfo member = members.valueAt(i);
                            if (listener.includeHidden()) {
                                data.put(members.keyAt(i), member);
                            } else if (member.getStatus() != 2) {
                                data.put(members.keyAt(i), member);
                            }
                        }
                        listener.onMembersUpdated(data);
                    }
                } catch (Exception e) {
                    Logger.error(tag, e.getMessage(), e);
                }
            }
        }
    }

    public long getGroupId() {
        return groupId;
    }

    private void subscribe() {
        ProcessManager.getInstance().addListener(4104, this);
        ProcessManager.getInstance().addListener(4098, this);
        ProcessManager.getInstance().addListener(8193, this);

        ProcessManager.getInstance().addListener(4097,this);
        ProcessManager.getInstance().addListener(4136,this);
        ProcessManager.getInstance().addListener(4137,this);

        GroupCommands.requestGroupInfo(groupId);
        GroupCommands.requestGroupUsers(groupId);
    }

    /**
     * Collects every uid whose entry has no extra info into one array and sends a single
     * ContactSyncManager.requestUsers call; an empty map or no missing entries sends nothing.
     */
    private void requestMissingContacts() {
        if (members.size() > 0) {
            List<Long> requests = new ArrayList<>();
            for (int i=0;i<members.size();i++) {
                UserInfo member = members.valueAt(i);
                if (member.getExtraInfo() == null
                    && (members.get(member.getUid()) == null || members.get(member.getUid()).getExtraInfo() == null)) {
                    requests.add(member.getUid());
                }
            }
            if (requests.size() > 0) {
                long[] pulls = new long[requests.size()];
                for (int j = 0; j < requests.size(); j++) {
                    pulls[j] = requests.get(j);
                }
                ContactSyncManager.requestUsers(pulls);
            }
        }
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity event) {
        if (event instanceof GroupRecord) {
            GroupRecord asked = (GroupRecord) event;

            if (asked.getGroupId() == groupId) {
                if (asked.getResultCode() == 0) {
                    latestGroup = asked.getGroup();
                }
                // Called even for a failed record, but notifyGroupChanged passes nothing on when
                // the result code is nonzero.
                notifyGroupChanged(asked.getResultCode(), asked.getResultMsg());
            }
        } else if (event instanceof GroupList) {
            GroupList asked = (GroupList) event;
            if (asked.getResultCode() == 0 && asked.getGroups() != null) {
                List<GroupInfo> data = new ArrayList<>(asked.getGroups());
                for (GroupInfo group : data) {
                    if (group.getId() == groupId) {
                        // Only a strictly newer updateTime replaces the cached group: with a
                        // cached 100, an incoming 100 is ignored and 101 is taken. The return ends
                        // the whole handler at once.
                        if (latestGroup != null && group.getUpdateTime() <= latestGroup.getUpdateTime()) {
                            return;
                        }
                        latestGroup = group;
                        notifyGroupChanged(0, null);
                        break;
                    }
                }
            }
        } else if (event instanceof GroupMemberList) {
            GroupMemberList asked = (GroupMemberList) event;

            if (asked.getGroupId() == groupId) {
                if (asked.getResultCode() == 0 && asked.getMembers() != null) {
                    List<UserInfo> data = asked.getMembers();

                    // keep extra info already cached for the same uid
                    for (UserInfo member : data) {
                        // Must run before members is cleared below, since the old entries are the
                        // only source of extra info already fetched for each uid.
                        if (member.getExtraInfo() == null && members.get(member.getUid()) != null
                            && members.get(member.getUid()).getExtraInfo() != null) {
                            member.setExtraInfo(members.get(member.getUid()).getExtraInfo());
                        }
                    }

                    // Rebuilt rather than merged, so uids absent from the new list disappear from
                    // the cache.
                    members.clear();
                    for (UserInfo member : data) {
                        members.put(member.getUid(), member);
                    }

                    if (loading.get()) {
                        requestMissingContacts();
                    }
                }
                // Failed lists also reach this call, which then notifies nobody.
                notifyMembersChanged(asked.getResultCode(), asked.getResultMsg());
            }
        } else if(event instanceof UserMapResponse){
            if(event.getResultCode() ==0 && members.size() > 0){
                UserMapResponse response = (UserMapResponse) event;
                LongSparseArray<Contact> result  = response.getUserMap();
                boolean changed = false;
                if(result != null && result.size() > 0){
                    for (int i=0;i<result.size();i++) {
                        // Each key of the user map is looked up as a uid in members.
                        long channel = result.keyAt(i);
                        // Only channels already present in the member map are updated; others are
                        // ignored.
                        if(members.get(channel) != null){
                            members.get(channel).setExtraInfo(result.get(channel));
                            changed = true;
                        }
                    }
                    // Only listeners added with activeNotify hear about filled-in extra info, and
                    // only once loading is on.
                    if(changed && loading.get()){
                        notifyEnabledListeners(response.getResultCode(), response.getResultMsg());
                    }
                }
            }
        } else if (event instanceof AdminGrantResponse){
            if(event.getResultCode() !=0){
                return;
            }

            AdminGrantResponse push = (AdminGrantResponse) event;
            long index = push.getGroupId();
            if(index == groupId){
                // An admin change for this group is answered by re-requesting the group info
                // through GroupCommands.
                GroupCommands.requestGroupInfo(groupId);
            }
        } else if (event instanceof AdminRevokeResponse){
            if(event.getResultCode() !=0){
                return;
            }
            AdminRevokeResponse push = (AdminRevokeResponse) event;
            long index = push.getGroupId();
            if(index == groupId){
                GroupCommands.requestGroupInfo(groupId);
            }
        }
    }
}
