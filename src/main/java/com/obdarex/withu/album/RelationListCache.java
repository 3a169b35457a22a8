/*
 * Caches joined groups, recommended groups and relation items from process events and pushes them
 * to listeners as one merged group list plus the relations. A new listener gets a snapshot on its
 * own thread through ListNotifier; later changes call every listener synchronously while the
 * monitor is held. Relationship and invite-audit change events trigger the requests whose
 * responses refresh the lists.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.types.DataChangeType;
import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.process.db.entity.GroupItem;
import com.obdarex.core.process.event.FriendsAndGroups;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.UserInvitesResponse;
import com.obdarex.core.process.listener.ProcessListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class RelationListCache implements ProcessListener {

    /**
     * Package-visible for ListNotifier; each stays null until its first successful response, and
     * until then a snapshot shows an empty group list or null relations.
     */
    List<GroupItem> joinedGroups;
    List<GroupApplyItem> relations;
    List<GroupItem> recommendedGroups;

    private Map<Listener, Integer> listeners = new WeakHashMap<>();

    public interface Listener {
        void onDataChanged(List<GroupItem> groups, List<GroupApplyItem> relations);
    }

    RelationListCache() {
        ProcessManager.getInstance().addListener(4114, this);
        ProcessManager.getInstance().addListener(3, this);
        ProcessManager.getInstance().addListener(8204, this);
        GroupCommands.sendGroupListRefresh();
    }

    public synchronized void addListener(Listener listener) {
        // The snapshot thread reads the lists only once this method has released the monitor.
        listeners.put(listener, 0);
        WeakReference<Listener> listenerRef = new WeakReference<>(listener);
        new Thread(new ListNotifier(this, listenerRef)).start();
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private synchronized void notifyListeners() {
        // The merged list is built fresh on each call and shared by all listeners, while each
        // listener gets its own copy of relations.
        List<GroupItem> list = new ArrayList<>();
        if (joinedGroups != null) {
            list.addAll(joinedGroups);
        }
        if (recommendedGroups != null) {
            list.addAll(recommendedGroups);
        }
        Collections.sort(list, GroupItem.updateTimeOrder);
        Set<Listener> set = new HashSet<>(listeners.keySet());
        for (Listener listener : set) {
            listener.onDataChanged(list, relations == null ? null : new ArrayList<>(relations));
        }
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity event) {
        if (event instanceof FriendsAndGroups) {
            FriendsAndGroups data = (FriendsAndGroups) event;
            if (data.getResultCode() == 0) {
                // getFriends feeds joinedGroups and getGroups feeds relations; null results become
                // empty lists so both read as loaded.
                joinedGroups = data.getFriends();
                if (joinedGroups == null) {
                    joinedGroups = new ArrayList<>();
                }
                Collections.sort(joinedGroups, GroupItem.updateTimeOrder);

                relations = data.getGroups();
                if (relations == null) {
                    relations = new ArrayList<>();
                }

                Collections.sort(relations, GroupApplyItem.updateTimeOrder);
                notifyListeners();
            }
        } else if (event instanceof DataChangeEvent) {
            DataChangeEvent data = (DataChangeEvent) event;
            // Invite audits reload the friends-and-groups data, while relationship changes ask for
            // user invites, whose response refills recommendedGroups.
            if (data.getChangeType() == DataChangeType.DataChangeType_Group_InviteAudit) {
                GroupCommands.sendGroupListRefresh();
            } else if (data.getChangeType() == DataChangeType.DataChangeType_User_Relationship) {
                ContactSyncManager.requestFindUserInvites();
            }
        } else if (event instanceof UserInvitesResponse) {
            UserInvitesResponse data = (UserInvitesResponse) event;
            if (data.getResultCode() == 0) {
                // Recommended groups are merged and sorted with the joined ones in
                // notifyListeners, not sorted here.
                recommendedGroups = data.getInvites();
                if (recommendedGroups == null) {
                    recommendedGroups = new ArrayList<>();
                }
                notifyListeners();
            }
        }
    }
}
