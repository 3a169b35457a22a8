package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;

/**
 * Click on one row of the group picker. It reports the fragment's groupId, the clicked row's id
 * and the group.
 */
class GroupListItemClickListener implements View.OnClickListener {

    final GroupInfo group;
    final GroupListSingleSelectionFragment.GroupAdapter adapter;
    final int position;

    GroupListItemClickListener(GroupListSingleSelectionFragment.GroupAdapter adapter, GroupInfo group, int position) {
        this.adapter = adapter;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a registered listener. position must still index adapter.groups,
        // and the list must not be empty.
        if (adapter.fragment.listener != null) {
            group.setRole(adapter.groups.get(position).getRole());
            adapter.fragment.listener.onGroupSelected(adapter.fragment.groupId,
                    adapter.groups.get(position).getId(), group);
        }
    }
}
