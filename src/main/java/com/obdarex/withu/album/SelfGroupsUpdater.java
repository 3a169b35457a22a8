package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.GroupInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SelfGroupsUpdater implements Runnable {
    final GroupListPresenter presenter;
    final List newGroups;
    SelfGroupsUpdater(GroupListPresenter presenter, List inNewMembers) {
        this.presenter = presenter;
        this.newGroups = inNewMembers;
    }

    @Override
    public void run() {
        boolean selfUnreadChanged = false;
        // An album refresh runs only when an incoming id was not in the previous list. The first
        // list, removals alone, and a null list never trigger it.
        if (presenter.selfGroups != null) {
            Set<Long> gotIds = new HashSet<>();
            for (GroupInfo g : presenter.selfGroups) {
                gotIds.add(g.getId());
            }
            if (newGroups != null) {
                for (Object obj : newGroups) {
                    GroupInfo g = (GroupInfo) obj;
                    if (!gotIds.contains(g.getId())) {
                        selfUnreadChanged = true;
                        break;
                    }
                }
            }
        }
        // Null becomes an empty list; otherwise the list is copied.
        if (newGroups == null) {
            presenter.selfGroups = new ArrayList<>();
        } else {
            presenter.selfGroups = new ArrayList<>(newGroups);
        }
        if (selfUnreadChanged) {
            AlbumManager.getInstance().getWorldNotifyCache().refresh();
        }
        presenter.buildItems();
    }
}
