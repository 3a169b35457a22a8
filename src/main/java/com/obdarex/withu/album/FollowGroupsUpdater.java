package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.GroupSummary;

import java.util.ArrayList;
import java.util.List;

class FollowGroupsUpdater implements Runnable {
    final GroupListPresenter presenter;
    final List<GroupSummary> newFollowGroups;
    FollowGroupsUpdater(GroupListPresenter presenter, List<GroupSummary> newFollowGroups) {
        this.presenter = presenter;
        this.newFollowGroups = newFollowGroups;
    }

    @Override
    public void run() {
        // Null becomes an empty list; otherwise a copy is taken, so later changes to the caller's
        // list don't reach the presenter.
        if (newFollowGroups == null) {
            presenter.followGroups = new ArrayList<>();
        } else {
            presenter.followGroups = new ArrayList<>(newFollowGroups);
        }
        presenter.buildItems();
    }
}
