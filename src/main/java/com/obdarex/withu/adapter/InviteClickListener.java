/*
 * Forwards a tap on the invite slot to the adapter's current callback, doing nothing when no
 * callback is set.
 */
package com.obdarex.withu.adapter;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final MemberAvatarAdapter adapter;

    InviteClickListener(MemberAvatarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callback != null) {
            adapter.callback.onInviteClick();
        }
    }
}
