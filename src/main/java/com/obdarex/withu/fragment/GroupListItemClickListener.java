package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;

/**
 * Click on one row of the group picker. It reports the fragment's groupId, the clicked row's id
 * and the member.
 */
class GroupListItemClickListener implements View.OnClickListener {

    final GroupInfo member;
    final GroupListSingleSelectionFragment.GroupAdapter holder;
    final int position;

    GroupListItemClickListener(GroupListSingleSelectionFragment.GroupAdapter holder, GroupInfo member, int position) {
        this.holder = holder;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a registered listener. position must still index holder.groups,
        // and the list must not be empty.
        if (holder.fragment.listener != null) {
            member.setRole(holder.groups.get(position).getRole());
            holder.fragment.listener.onGroupSelected(holder.fragment.groupId,
                    holder.groups.get(position).getId(), member);
        }
    }
}
