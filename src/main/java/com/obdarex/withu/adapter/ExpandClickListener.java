/*
 * Click handler for a role row: when the owning adapter has a role listener, it shows the row's
 * selection mark and then passes the row's item to that listener.
 */
package com.obdarex.withu.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final GroupRoleAdapter owner;
    final GroupRoleAdapter.GroupRoleViewHolder layoutHolder;
    final GroupRoleAdapter.GroupRoleItem childHolder;

    ExpandClickListener(GroupRoleAdapter ref, GroupRoleAdapter.GroupRoleViewHolder holder, GroupRoleAdapter.GroupRoleItem item) {
        owner = ref;
        layoutHolder = holder;
        childHolder = item;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click changes nothing.
        if (owner.roleClickListener != null) {
            layoutHolder.selectedMark.setVisibility(View.VISIBLE);
            owner.roleClickListener.onRoleClick(childHolder);
        }
    }
}
