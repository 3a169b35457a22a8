/*
 * Listens for group data and, on every group update, posts an InviteConfirmBindRunnable carrying
 * that group through the fragment's runOnUiThread. The other data callbacks keep
 * EmptyDataListener's behavior.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.album.EmptyDataListener;

class InviteConfirmUserCallback extends EmptyDataListener {
    final InviteConfirmDialogFragment fragment;

    InviteConfirmUserCallback(InviteConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        fragment.runOnUiThread(new InviteConfirmBindRunnable(this, group));
    }
}
