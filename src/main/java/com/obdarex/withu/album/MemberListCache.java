package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.types.DataChangeType;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.AlbumList;
import com.obdarex.core.process.event.AlbumRecord;
import com.obdarex.core.process.event.FlagInfo;
import com.obdarex.core.process.event.MessageExtrasRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Caches a list of GroupInfo, sorted by create time before each notification; listeners receive
 * the live list, not a copy.
 */
public class MemberListCache implements ProcessListener {

    private List<GroupInfo> members;

    private Map<Listener, Integer> listeners = new WeakHashMap<>();

    /**
     * Listeners are registered before the command is sent so its reply is not missed.
     */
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
            // Once data exists, adding one listener re-notifies every listener, not just the new
            // one.
            if (members != null) {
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
        // Sorting in place changes the order for everyone already holding this list.
        Collections.sort(members, GroupInfo.createTimeOrder);
        for (Listener listener : set) {
            if (listener != null) {
                listener.onMembersChanged(members);
            }
        }
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity event) {
        if (event instanceof AlbumList) {
            AlbumList data = (AlbumList) event;
            if(data.getResultCode() ==0){
                members = data.getAlbums();
                if (members == null) {
                    members = new ArrayList<>();
                }
                notifyListeners();
            }
        } else if (event instanceof FlagInfo) {
            FlagInfo data = (FlagInfo) event;
            // Removes the entry whose id matches; ignored before the first list arrives.
            if (data.getResultCode() == 0 && members != null) {
                GroupInfo group = null;
                for (GroupInfo item : members) {
                    if (item.getId() == data.getId()) {
                        group = item;
                        break;
                    }
                }
                if (group != null) {
                    members.remove(group);
                    notifyListeners();
                }
            }
        } else if (event instanceof AlbumRecord) {
            AlbumRecord record = (AlbumRecord) event;
            if (record.getResultCode() == 0) {
                GroupInfo group = record.getAlbum();
                if (members != null) {
                    // Replaces the matching entry at the same index; an unmatched record is not
                    // added, though listeners are still notified.
                    for (int index = 0; index < members.size(); index++) {
                        GroupInfo item = members.get(index);
                        if (item.getId() == record.getAlbumId()) {
                            members.remove(item);
                            members.add(index, group);
                            break;
                        }
                    }
                } else {
                    // With no list yet, this single record becomes the list, so isLoaded turns
                    // true before a full list arrives.
                    members = new ArrayList<>();
                    members.add(group);
                }
                notifyListeners();
            }
        } else if (event instanceof MessageExtrasRequest) {
            MessageExtrasRequest data  = (MessageExtrasRequest)event;
            if(data.getSender() ==DataChangeType.DataChangeType_Group_Kicked){
                GroupCommands.requestAllGroups();
            }
        }
    }

    public synchronized boolean containsMember(long uid) {
        // Non-positive ids never match.
        if (uid <= 0) {
            return false;
        } else if (members == null || members.isEmpty()) {
            return false;
        } else {
            for (int i=0;i<members.size();i++) {
                if (members.get(i).getId() == uid) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True once any list or record event has been accepted.
     */
    public synchronized boolean isLoaded() {
        return members != null;
    }

    public interface Listener {
        void onMembersChanged(List<GroupInfo> members);
    }
}
