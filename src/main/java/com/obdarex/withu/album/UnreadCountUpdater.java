package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.GroupItem;

import java.util.List;

class UnreadCountUpdater implements Runnable {
    final GroupListPresenter presenter;
    final List sessions;
    final List members;
    UnreadCountUpdater(GroupListPresenter presenter, List sessions, List members) {
        this.presenter = presenter;
        this.sessions = sessions;
        this.members = members;
    }
    @Override
    public void run() {
        // Sessions add at most 1: the first that is selected or has status 0 ends the loop. Each
        // apply item adds 1, so one match and 3 items give 4.
        int selfUnreadCount = 0;
        if (sessions != null && !sessions.isEmpty()) {
            selfUnreadCount = 0;
            for (Object o : sessions) {
                GroupItem item = (GroupItem) o;
                if (item.getSelectedState() == 1 ||
                        item.getStatus() == 0) {
                    selfUnreadCount = 1;
                    break;
                }
            }
        }
        if (members != null && !members.isEmpty()) {
            selfUnreadCount += members.size();
        }
        presenter.notifySelfCount(selfUnreadCount);
    }
}
