/*
 * Caches the list of groups from the full group-list request and keeps it current as single-group
 * records, flag events and kick notices arrive. Listeners receive the list after each change and,
 * on registration, at once if it has already loaded. Each listener is called synchronously on the
 * thread that delivers the event or adds the listener, while the cache's monitor is held.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.types.DataChangeType;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.GroupRecord;
import com.obdarex.core.process.event.FlagInfo;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MemberListCache implements ProcessListener {

    /**
     * Null until the first successful GroupList or GroupRecord; isLoaded and containsGroup treat
     * null as not loaded and empty.
     */
    private List<GroupInfo> groups;

    /**
     * A weak set whose Integer value is always 0; listeners that are never removed drop out once
     * unreachable.
     */
    private Map<Listener, Integer> listeners = new WeakHashMap<>();

    MemberListCache() {
        ProcessManager.getInstance().addListener(4097, this);
        ProcessManager.getInstance().addListener(4119, this);
        ProcessManager.getInstance().addListener(4107, this);
        ProcessManager.getInstance().addListener(4104, this);
        ProcessManager.getInstance().addListener(3, this);
        GroupCommands.requestAllGroups();
    }

    public synchronized void addListener(Listener listener) {
        if (listener != null) {
            listeners.put(listener, 0);
            if (groups != null) {
                notifyListeners();
            }
        }
    }

    public synchronized void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private synchronized void notifyListeners() {
        Set<Listener> set = new HashSet<>(listeners.keySet());
        // Sorts the cached list in place by GroupInfo.createTimeOrder and hands every listener
        // that same list object, so a listener that changes it changes the cache.
        Collections.sort(groups, GroupInfo.createTimeOrder);
        for (Listener listener : set) {
            if (listener != null) {
                listener.onSelfGroupsChanged(groups);
            }
        }
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity event) {
        if (event instanceof GroupList) {
            GroupList data = (GroupList) event;
            if(data.getResultCode() ==0){
                groups = data.getGroups();
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                notifyListeners();
            }
        } else if (event instanceof FlagInfo) {
            FlagInfo data = (FlagInfo) event;
            // A FlagInfo removes the group with the matching id; no match sends no notification.
            if (data.getResultCode() == 0 && groups != null) {
                GroupInfo group = null;
                for (GroupInfo item : groups) {
                    if (item.getId() == data.getId()) {
                        group = item;
                        break;
                    }
                }
                if (group != null) {
                    groups.remove(group);
                    notifyListeners();
                }
            }
        } else if (event instanceof GroupRecord) {
            GroupRecord record = (GroupRecord) event;
            if (record.getResultCode() == 0) {
                GroupInfo group = record.getGroup();
                // A known group is replaced at the same index. An unknown id adds nothing but
                // still notifies. If no list exists yet, a one-item list is created, and isLoaded
                // then returns true.
                if (groups != null) {
                    for (int index = 0; index < groups.size(); index++) {
                        GroupInfo item = groups.get(index);
                        if (item.getId() == record.getGroupId()) {
                            groups.remove(item);
                            groups.add(index, group);
                            break;
                        }
                    }
                } else {
                    groups = new ArrayList<>();
                    groups.add(group);
                }
                notifyListeners();
            }
        } else if (event instanceof DataChangeEvent) {
            DataChangeEvent data  = (DataChangeEvent)event;
            // Being kicked from a group causes the whole list to be requested again rather than
            // edited locally.
            if(data.getChangeType() ==DataChangeType.DataChangeType_Group_Kicked){
                GroupCommands.requestAllGroups();
            }
        }
    }

    public synchronized boolean containsGroup(long groupId) {
        // Ids of zero or below are never reported as present.
        if (groupId <= 0) {
            return false;
        } else if (groups == null || groups.isEmpty()) {
            return false;
        } else {
            for (int i=0;i<groups.size();i++) {
                if (groups.get(i).getId() == groupId) {
                    return true;
                }
            }
            return false;
        }
    }

    public synchronized boolean isLoaded() {
        return groups != null;
    }

    public interface Listener {
        void onSelfGroupsChanged(List<GroupInfo> groups);
    }
}
