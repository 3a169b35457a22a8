/*
 * Holds one member and its adapter. A tap passes that member to the adapter's callback, read at
 * click time, or does nothing when none is set.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.UserInfo;

class MemberClickListener implements View.OnClickListener {
    final MemberAvatarAdapter adapter;
    final UserInfo member;

    MemberClickListener(MemberAvatarAdapter adapter, UserInfo member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callback != null) {
            adapter.callback.onMemberClick(member);
        }
    }
}
