package com.obdarex.withu.fragment;

import android.view.View;

/**
 * Back click calls finishInvite, the same call made after a successful invite.
 */
class InviteGroupMemberBackClickListener implements View.OnClickListener {
    final InviteGroupMemberListFragment fragment;

    InviteGroupMemberBackClickListener(InviteGroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishInvite();
    }
}
